/*
 * Workspace view of a folder: a fixed preview drawable above the folder title, with the FolderInfo
 * kept as its tag.
 */
package com.peltarex.launcher;

import android.content.Context;

import com.galaxy.launchernote9.R;

/**
 * A folder on the workspace: its icon and title; a tap lists its apps.
 */
public class FolderIcon extends BubbleTextView {
    private final FolderInfo info;

    public FolderIcon(Context context, FolderInfo info) {
        super(context);
        this.info = info;
        setTag(info);
        setText(info.title);
        setCompoundDrawables(null, IconRenderer.createIconDrawable(context, IconRenderer.createIconBitmap(
                context.getDrawable(R.drawable.edit_mode_folder_preview), context), 1), null, null);
    }

    /** Adds an app to the folder and stores it in the folder's container. */
    public void addItem(LauncherItemInfo item) {
        // The item joins the in-memory list first, then gets a fresh id and the folder's id as its
        // container before the provider stores it, so the stored row points at this folder. The
        // folder must already have its id.
        info.contents.add(item);
        item.id = LauncherAppState.getLauncherProvider().generateNewItemId();
        item.container = info.id;
        LauncherAppState.getLauncherProvider().addItem(item);
    }

    public FolderInfo getFolderInfo() {
        return info;
    }
}
