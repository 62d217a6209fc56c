/*
 * Tests whether a path holds a decodable image by reading only its header, without allocating
 * pixels.
 */
package com.peltarex.launcher.theme.store.util;

import android.graphics.BitmapFactory;

/**
 * Whether a path holds a readable image.
 */
public final class ImageFiles {
    private ImageFiles() {
    }

    public static boolean isValid(String path) {
        if (path == null) {
            return false;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // With inJustDecodeBounds, decodeFile returns no bitmap and only fills the size fields.
        // Those stay non-positive when the file is missing or unreadable, so both must be
        // positive.
        return options.outWidth > 0 && options.outHeight > 0;
    }
}
