/*
 * Turns a chosen colour preference into a solid wallpaper. A 64 by 64 bitmap filled with the
 * colour goes to the WallpaperManager, and the colour is saved under the preference's key only
 * when that call succeeds.
 */
package com.peltarex.launcher;

import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.widget.Toast;

import com.galaxy.launchernote9.R;

import java.io.IOException;

/**
 * The chosen colour becomes a solid wallpaper and is kept as the colour wallpaper setting.
 */
final class ColorWallpaperChangeListener implements Preference.OnPreferenceChangeListener {
    final EditModePagedView view;

    ColorWallpaperChangeListener(EditModePagedView view) {
        this.view = view;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        // newValue must be an Integer colour; any other type throws on the cast.
        int color = (Integer) newValue;
        Bitmap solid = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        solid.eraseColor(color);
        try {
            WallpaperManager.getInstance(view.launcher).setBitmap(solid);
        } catch (IOException e) {
            Toast.makeText(view.launcher, R.string.error_set_wallpaper_fail, Toast.LENGTH_SHORT).show();
            // Returning false tells the preference framework to keep the old value, which matches
            // the setting that was not saved.
            return false;
        }
        PreferenceManager.getDefaultSharedPreferences(view.launcher).edit()
                .putInt(preference.getKey(), color).apply();
        return true;
    }
}
