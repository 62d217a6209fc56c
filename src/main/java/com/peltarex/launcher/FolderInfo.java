/*
 * Folder data: a title, a folderType from the TYPE_ constants, and its apps in order. Every
 * instance has ITEM_TYPE_FOLDER as its itemType.
 */
package com.peltarex.launcher;

import java.util.ArrayList;

/**
 * A folder on the workspace: its title, kind and apps.
 */
public class FolderInfo extends BaseItemInfo {
    public static final int ITEM_TYPE_FOLDER = 2;
    public static final int TYPE_NORMAL = 0;
    public static final int TYPE_SUPER = 257;
    public static final int TYPE_PRIVATE = 258;
    public static final int TYPE_MOST_USED = 259;

    public CharSequence title;
    public int folderType;
    /**
     * FolderIcon.addItem appends here.
     */
    public final ArrayList<LauncherItemInfo> contents = new ArrayList<LauncherItemInfo>();

    public FolderInfo() {
        itemType = ITEM_TYPE_FOLDER;
    }
}
