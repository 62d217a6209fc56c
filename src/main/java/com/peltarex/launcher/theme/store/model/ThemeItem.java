/*
 * Plain data for one theme entry. ThemeOnlineView fills title, packageName, url and status from
 * the store index, and the other fields are left for other entry kinds.
 */
package com.peltarex.launcher.theme.store.model;

/**
 * A theme of the store list: built in, an installed theme package, or an online theme with its
 * preview's address or downloaded file.
 */
public class ThemeItem {
    public String title;
    public String packageName;
    public String path;
    public String url;
    public boolean selected;
    public boolean builtin;
    /** 1 new, 2 hot, else none. */
    public int status;
}
