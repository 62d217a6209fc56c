/*
 * Sets a wallpaper from the file or address given in the intent extras. onCreate builds the image
 * source, the WallpaperManager, a handler and the progress view, then decodes the preview on a
 * worker thread. The wallpaper type radio group and the crop and apply buttons are handled by
 * separate listener classes that receive this activity. callback is the completion step that
 * returns RESULT_OK with "order"="finish" and closes the screen.
 */
package com.peltarex.launcher.theme.store;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;

import com.galaxy.launchernote9.R;
import com.peltarex.launcher.theme.store.config.ScreenConfig;

/**
 * Sets a wallpaper from a file ("path") or an address ("url"): static at the screen's size, or
 * scrolling at twice its width. Crop sets it with the wallpaper size hint, apply sets it as
 * shown; either ends with RESULT_OK and "order"="finish".
 */
public class WallpaperCropperActivity extends Activity {
    public static final String EXTRA_PATH = "path";
    public static final String EXTRA_URL = "url";

    ImageSource imageSource;
    /**
     * Holds a Runnable, typed as Object, so users must cast it back before running it.
     */
    Object callback;
    RadioGroup typeGroup;
    /**
     * Despite its name, this is the system WallpaperManager.
     */
    WallpaperManager cropView;
    /**
     * Holds the R.id.watting view. updateCropState casts it back to View to show or hide it.
     */
    Object progressDialog;
    Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wallpaper_cropper);
        ScreenConfig.init(this);
        imageSource = new ImageSource(this, getIntent().getStringExtra(EXTRA_PATH), getIntent().getStringExtra(EXTRA_URL));
        cropView = WallpaperManager.getInstance(this);
        handler = new WallpaperCropperHandler(this);
        progressDialog = findViewById(R.id.watting);
        callback = (Runnable) () -> {
            setResult(RESULT_OK, new Intent().putExtra("order", "finish"));
            finish();
        };
        typeGroup = findViewById(R.id.type_group);
        // The listener is attached before check selects the static type, so it is also told of
        // that first selection.
        typeGroup.setOnCheckedChangeListener(new WallpaperTypeListener(this));
        typeGroup.check(R.id.static_type);
        findViewById(R.id.crop_button).setOnClickListener(new CropClickListener(this));
        findViewById(R.id.apply_button).setOnClickListener(new ApplyClickListener(this));
        ImageView preview = findViewById(R.id.crop_preview);
        // Reading the image can involve a network address, so it happens off the UI thread, and
        // only setImageBitmap is posted back through the view.
        new Thread(() -> {
            try {
                Bitmap image = imageSource.getBitmap();
                preview.post(() -> preview.setImageBitmap(image));
            } catch (Exception e) {
                // the preview stays empty
            }
        }).start();
    }

    /** The bitmap to set; there is none when the image could not be read. */
    static Bitmap prepareBitmap(Bitmap bitmap) {
        // A null bitmap stops the set with IllegalArgumentException instead of passing null on.
        if (bitmap == null) {
            throw new IllegalArgumentException("no image to set");
        }
        return bitmap;
    }

    static void updateCropState(WallpaperCropperActivity activity, Object progress, boolean cropping) {
        // Goes through runOnUiThread, so it can be called from a worker thread. Cropping true
        // shows progress, and false makes it INVISIBLE, keeping its layout space.
        activity.runOnUiThread(() -> ((View) progress).setVisibility(cropping ? View.VISIBLE : View.INVISIBLE));
    }
}
