/*
 * Hands the system the base wallpaper Engine, which draws nothing of its own, for every wallpaper
 * instance.
 */
package com.peltarex.wallpaper;

import android.service.wallpaper.WallpaperService;

/**
 * A live wallpaper that draws nothing, so the home screen shows through to what lies beneath.
 */
public class TransparentWpaperService extends WallpaperService {
    @Override
    public Engine onCreateEngine() {
        return new Engine();
    }
}
