/*
 * Holds an ad's icon, title, type and ad object as public fields; a(Bitmap) stores the icon it is
 * given, and a() does nothing.
 */
package com.peltarex.launcher;

import android.graphics.Bitmap;

import com.a.a.bg;

/**
 * A native ad shown among the recent apps; the image loader hands it its icon.
 */
public class PopupAdItemInfo implements bg {
    public Bitmap iconBitmap;
    public String title;
    public int adType;
    public com.facebook.ads.x nativeAd;

    @Override
    public void a() {
    }

    @Override
    public void a(Bitmap icon) {
        iconBitmap = icon;
    }
}
