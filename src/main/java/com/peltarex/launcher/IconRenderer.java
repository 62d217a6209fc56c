/*
 * Renders drawables to square bitmaps and wraps bitmaps in sized drawables. Both use the icon size
 * from LauncherAppState's device profile.
 */
package com.peltarex.launcher;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

/**
 * Renders icons at the device profile's icon size.
 */
public final class IconRenderer {
    private IconRenderer() {
    }

    private static int iconSize(Context context) {
        return LauncherAppState.getInstance().getDeviceProfile().iconSizePx;
    }

    /** A drawable of icon, sized scale times the launcher's icon size. */
    public static Drawable createIconDrawable(Context context, Bitmap icon, int scale) {
        FastBitmapDrawable drawable = new FastBitmapDrawable(icon);
        // scale multiplies the size: at 144 pixels, scale 1 gives 144 by 144 bounds and scale 2
        // gives 288 by 288.
        int size = iconSize(context) * scale;
        drawable.setBounds(0, 0, size, size);
        return drawable;
    }

    public static Bitmap createIconBitmap(Drawable icon, Context context) {
        int size = iconSize(context);
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Sets the drawable's bounds to fill the bitmap, and those bounds stay on the drawable
        // after the method returns.
        icon.setBounds(0, 0, size, size);
        icon.draw(canvas);
        return bitmap;
    }
}
