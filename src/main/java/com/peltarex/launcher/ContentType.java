/*
 * Integer ids, 0 to 3, of the pages the edit-mode panel can show, for code that switches on the
 * current page.
 */
package com.peltarex.launcher;

/**
 * The pages the edit-mode panel shows.
 */
public final class ContentType {
    public static final int SETTINGS = 0;
    public static final int APPLICATIONS = 1;
    public static final int WIDGETS = 2;
    public static final int WALLPAPERS = 3;

    private ContentType() {
    }
}
