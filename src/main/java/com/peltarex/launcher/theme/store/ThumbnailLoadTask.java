/*
 * Loads a bitmap from a URL on AsyncTask's background thread and puts it into an ImageView on the
 * UI thread. The adapter creates the task, and setView binds or unbinds its target before the
 * result arrives. A null view or a null bitmap leaves whatever the view already shows.
 */
package com.peltarex.launcher.theme.store;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;

/**
 * Fetches a wallpaper thumbnail from its address into the image view it is set on; a view taken
 * off it, or a failed fetch, keeps its placeholder.
 */
final class ThumbnailLoadTask extends AsyncTask<String, Void, Bitmap> {
    final WallpaperGridAdapter adapter;
    /**
     * Can be set to null while the fetch runs, so a result arriving afterwards is dropped.
     */
    private ImageView view;

    ThumbnailLoadTask(WallpaperGridAdapter adapter) {
        this.adapter = adapter;
    }

    void setView(ImageView view) {
        this.view = view;
    }

    @Override
    protected Bitmap doInBackground(String... urls) {
        // Only the first argument is read. Any failure, including an unreadable image, gives null
        // rather than an exception.
        try (InputStream in = new URL(urls[0]).openStream()) {
            return BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        if (bitmap != null && view != null) {
            view.setImageBitmap(bitmap);
        }
    }
}
