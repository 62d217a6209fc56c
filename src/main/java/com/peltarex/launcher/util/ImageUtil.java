/*
 * Decodes image files scaled down by a power-of-two sample so the bitmap is no smaller than a
 * target size. decodeSampledFile reads the bounds first, picks the sample with sampleSize, then
 * decodes the pixels with it.
 */
package com.peltarex.launcher.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Decodes images sampled down to about the size they are shown at.
 */
public final class ImageUtil {
    private ImageUtil() {
    }

    /** The largest power of two that keeps the image at least width by height. */
    static int sampleSize(BitmapFactory.Options options, int width, int height) {
        int sample = 1;
        // Doubles while the next halving still covers both targets. For 1440 by 2560 and 360 by
        // 640, 2 and then 4 pass (360 by 640), 8 would give 180 and fails, so 4 is returned. An
        // image already smaller than the target keeps 1.
        while (options.outWidth / (sample * 2) >= width && options.outHeight / (sample * 2) >= height) {
            sample *= 2;
        }
        return sample;
    }

    /** The sample size for a 360 by 640 preview. */
    public static int calculateSampleSize(BitmapFactory.Options options) {
        return sampleSize(options, 360, 640);
    }

    public static Bitmap decodeSampledFile(String path, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // The bounds-only pass fills outWidth and outHeight for sampleSize. inJustDecodeBounds
        // must be cleared again, or the second decode would also return no bitmap.
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = sampleSize(options, width, height);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }
}
