/*
 * A fixed 4-column, 5-row workspace grid, with the icon size and edge margin scaled from 48 and 8
 * dp by the display density.
 */
package com.peltarex.launcher;

import android.util.DisplayMetrics;

/**
 * Sizes of the launcher on this display: the workspace grid, the icon size and the edge margin.
 */
public class DeviceProfile {
    public final int numColumns = 4;
    public final int numRows = 5;
    public final int iconSizePx;
    public final int edgeMarginPx;

    DeviceProfile(DisplayMetrics metrics) {
        // At density 3 this gives 144 pixels.
        iconSizePx = Math.round(48 * metrics.density);
        edgeMarginPx = Math.round(8 * metrics.density);
    }
}
