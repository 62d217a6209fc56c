/*
 * Keeps the screen's pixel size and density in static fields that any code can read after init has
 * run. Each activity that calls init overwrites the values with its own current display metrics,
 * so the width and height follow the orientation at that call.
 */
package com.peltarex.launcher.theme.store.config;

import android.app.Activity;
import android.util.DisplayMetrics;

/**
 * The screen's size in pixels and its density.
 */
public final class ScreenConfig {
    public static int screenWidth;
    public static int screenHeight;
    public static float density;

    private ScreenConfig() {
    }

    public static void init(Activity activity) {
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
        density = metrics.density;
    }
}
