/*
 * Holds an app shortcut as a BaseItemInfo with a title and a lazily filled icon. The component
 * constructor builds a launcher MAIN intent and takes title and icon from IconCache, while the
 * empty constructor leaves the fields for a loader to fill one by one.
 */
package com.peltarex.launcher;

import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;

/**
 * An app shortcut: its title, launch intent and icon.
 */
public class LauncherItemInfo extends BaseItemInfo {
    public CharSequence title;
    public boolean customIcon;
    public boolean usingFallbackIcon;
    private Bitmap icon;

    public LauncherItemInfo() {
    }

    public LauncherItemInfo(ComponentName componentName, IconCache iconCache) {
        // NEW_TASK together with RESET_TASK_IF_NEEDED starts the app in its own task or brings
        // that task forward, since the launcher is not an activity of the app it starts.
        intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setComponent(componentName)
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        itemType = ITEM_TYPE_APPLICATION;
        title = iconCache.getTitle(componentName);
        icon = iconCache.getIcon(componentName);
    }

    /** The icon, fetched from iconCache when none is set yet. */
    public Bitmap getIcon(IconCache iconCache) {
        // Without a component there is nothing to look up, so such a shortcut answers null unless
        // setIcon gave it a bitmap.
        if (icon == null && iconCache != null && intent != null && intent.getComponent() != null) {
            icon = iconCache.getIcon(intent.getComponent());
        }
        return icon;
    }

    public void setIcon(Bitmap icon) {
        this.icon = icon;
    }
}
