/*
 * Plain data for one wallpaper grid cell. ThemeTabActivity sets title and url for every item and
 * path only for downloaded files.
 */
package com.peltarex.launcher.theme.store.model;

import android.graphics.Bitmap;

/**
 * A wallpaper of the grid: a local file or an address.
 */
public class WallpaperItem {
    public String title;
    public String url;
    public String path;
    public Bitmap bitmap;
    public boolean cached;
    public int status;
}
