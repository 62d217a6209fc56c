/*
 * Loads a wallpaper image from a file path, or from a URL when no path is given, and centre-crops
 * it to a target size if one was set. apply does the loading and setting off the main thread, then
 * posts either the caller's callback or a failure toast back to the main looper. setTargetSize
 * must be called before apply for the crop to happen; otherwise the decoded image is used as it
 * is.
 */
package com.peltarex.launcher.theme.store;

import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.galaxy.launchernote9.R;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * A wallpaper image, from a local file or an address, cut to the target size from its centre.
 */
final class ImageSource {
    private final Context context;
    private final String path;
    private final String url;
    private int targetWidth;
    private int targetHeight;

    ImageSource(Context context, String path, String url) {
        // The application context outlives any activity, so the worker thread holds no activity.
        this.context = context.getApplicationContext();
        this.path = path;
        this.url = url;
    }

    void setTargetSize(int width, int height) {
        targetWidth = width;
        targetHeight = height;
    }

    /** The image at the target size, or null when it can't be decoded. */
    Bitmap getBitmap() throws IOException {
        Bitmap image;
        if (path != null) {
            image = BitmapFactory.decodeFile(path);
        } else {
            // A network read, kept off the main thread by apply; try-with-resources closes the
            // stream.
            try (InputStream in = new URL(url).openStream()) {
                image = BitmapFactory.decodeStream(in);
            }
        }
        // A zero or negative target size skips the crop.
        if (image == null || targetWidth <= 0 || targetHeight <= 0) {
            return image;
        }
        // The larger ratio makes both sides at least the target. Example: 1000x500 to 1080x1920
        // gives scale 3.84, a 3840x1920 bitmap, and a crop starting at x 1380, y 0.
        float scale = Math.max(targetWidth / (float) image.getWidth(), targetHeight / (float) image.getHeight());
        // Math.max keeps rounding from leaving a side short of the target, which would push the
        // crop outside the bitmap.
        Bitmap scaled = Bitmap.createScaledBitmap(image, Math.max(targetWidth, Math.round(image.getWidth() * scale)),
                Math.max(targetHeight, Math.round(image.getHeight() * scale)), true);
        return Bitmap.createBitmap(scaled, (scaled.getWidth() - targetWidth) / 2,
                (scaled.getHeight() - targetHeight) / 2, targetWidth, targetHeight);
    }

    /** Sets the image as the wallpaper on a worker thread, then runs callback on the main thread. */
    void apply(Object callback) {
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            try {
                Bitmap image = getBitmap();
                if (image == null) {
                    // Sent to the same catch as read failures, so an undecodable image also shows
                    // the error toast.
                    throw new IOException("not an image");
                }
                WallpaperManager.getInstance(context).setBitmap(image);
                main.post((Runnable) callback);
            } catch (IOException e) {
                // Toasts must be shown from the main thread, hence the post.
                main.post(() -> Toast.makeText(context, R.string.error_set_wallpaper_fail, Toast.LENGTH_SHORT).show());
            }
        }).start();
    }
}
