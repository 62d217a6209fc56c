/*
 * Turns a cell span into a size in dp, using the workspace's pixel estimate and the display
 * density.
 */
package com.peltarex.launcher;

import android.graphics.Rect;

/**
 * Widget sizes in dp for a span of workspace cells.
 */
public final class AppWidgetResizeFrame {
    private AppWidgetResizeFrame() {
    }

    /** Fills out with the span's width and height in dp, as left/top (least) and right/bottom (most). */
    public static void getWidgetSizeRanges(Launcher launcher, int spanX, int spanY, Rect out) {
        float density = launcher.getResources().getDisplayMetrics().density;
        int[] size = launcher.workspace.estimateItemSize(spanX, spanY, true);
        // Pixels are divided by density and truncated: 420 px at density 2.625 gives 160 dp. Both
        // corners of out get this same size.
        int width = (int) (size[0] / density);
        int height = (int) (size[1] / density);
        out.set(width, height, width, height);
    }
}
