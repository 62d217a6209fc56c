/*
 * Apps drawer entry that adds a ready icon bitmap and a specialType code to the common item
 * fields.
 */
package com.peltarex.launcher;

import android.graphics.Bitmap;

/**
 * An entry of an apps page: an app, or a special entry (specialType) of edit mode.
 */
public class DrawerItem extends LauncherItemInfo {
    public Bitmap iconBitmap;
    public int specialType;

    /** A special entry until made from an app. */
    public DrawerItem() {
        itemType = 1;
    }
}
