/*
 * Builds the wallpaper choices by pairing each preview drawable with the title at the same index
 * of a string array resource. Kinds are numbered from 48 upward in array order.
 */
package com.peltarex.wallpaper;

import android.content.Context;

import com.galaxy.launchernote9.R;
import com.peltarex.launcher.LauncherApplication;

import java.util.ArrayList;
import java.util.Collection;

/**
 * The wallpaper choices of edit mode: the system pickers (48 grid, 49 list), a solid colour (50),
 * the live wallpapers of the wallpaper app (51 blur, 52 multi, 53 parallax) and the transparent
 * live wallpaper (54).
 */
public final class KKLiveWallpaper {
    private KKLiveWallpaper() {
    }

    public static Collection<Object> getWallpapers() {
        Context context = LauncherApplication.getAppContext();
        int[] previews = { R.drawable.wallpaper_system, R.drawable.wallpaper_system_list, R.drawable.wallpaper_color,
                R.drawable.wallpaper_blur, R.drawable.wallpaper_multi, R.drawable.wallpaper_parallax,
                R.drawable.wallpaper_transparent };
        // The titles array needs at least seven entries, or titles[i] throws inside the loop; any
        // extra titles are ignored.
        String[] titles = context.getResources().getStringArray(R.array.wallpaper_titles);
        ArrayList<Object> wallpapers = new ArrayList<Object>();
        for (int i = 0; i < previews.length; i++) {
            // The kind is 48 plus the index, so the seventh preview (index 6) gets 54.
            wallpapers.add(new WallpaperInfo(48 + i, previews[i], titles[i]));
        }
        return wallpapers;
    }
}
