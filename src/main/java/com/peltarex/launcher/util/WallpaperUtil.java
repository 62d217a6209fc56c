/*
 * Passes a desired wallpaper size to WallpaperManager.
 */
package com.peltarex.launcher.util;

import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.PointF;

/**
 * Wallpaper size hints.
 */
public final class WallpaperUtil {
    private WallpaperUtil() {
    }

    public static void setSuggestedSize(Context context, PointF size) {
        // The casts drop the fraction, so 1080.7 by 2340.2 becomes 1080 by 2340.
        WallpaperManager.getInstance(context).suggestDesiredDimensions((int) size.x, (int) size.y);
    }
}
