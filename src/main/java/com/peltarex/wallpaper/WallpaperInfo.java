/*
 * An immutable holder for one wallpaper choice; its three fields are set once in the constructor
 * and read directly.
 */
package com.peltarex.wallpaper;

/**
 * A wallpaper choice of edit mode: its kind (48 to 54), preview and title.
 */
public class WallpaperInfo {
    public final int type;
    public final int previewRes;
    public final CharSequence title;

    public WallpaperInfo(int type, int previewRes, CharSequence title) {
        this.type = type;
        this.previewRes = previewRes;
        this.title = title;
    }
}
