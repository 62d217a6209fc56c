/*
 * Converts dp to pixels by the display density, rounded to the nearest pixel: 8 dp at density 2.75
 * gives 22 pixels.
 */
package com.peltarex.launcher;

import android.util.DisplayMetrics;

/**
 * Density-independent pixels to pixels.
 */
public final class DensityUtils {
    private DensityUtils() {
    }

    public static int dpToPx(int dp, DisplayMetrics metrics) {
        return Math.round(dp * metrics.density);
    }
}
