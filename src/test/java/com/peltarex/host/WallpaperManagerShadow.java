/*
 * A Robolectric shadow that records wallpaper calls instead of applying them. setBitmap and
 * setStream store the bitmap in a static field, and suggestDesiredDimensions stores the size, so
 * tests can read back what launcher code set.
 */
package com.peltarex.host;

import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.InputStream;

/**
 * Keeps the wallpaper set and the size asked for: Robolectric's own WallpaperManager shadow names
 * a class that SDK 35 lacks and so cannot load there.
 */
@Implements(WallpaperManager.class)
public class WallpaperManagerShadow {
    public static Bitmap wallpaper;
    public static int desiredWidth;
    public static int desiredHeight;

    @Implementation
    protected void setBitmap(Bitmap bitmap) {
        wallpaper = bitmap;
    }

    @Implementation
    protected void setStream(InputStream stream) {
        // The stream is decoded at once, so a stream that BitmapFactory cannot decode leaves
        // wallpaper null.
        wallpaper = BitmapFactory.decodeStream(stream);
    }

    @Implementation
    protected void suggestDesiredDimensions(int width, int height) {
        desiredWidth = width;
        desiredHeight = height;
    }
}
