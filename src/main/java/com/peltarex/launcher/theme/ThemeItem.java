/*
 * Entry of the icon theme picker, holding a package name, a label and an icon; the icon can be
 * reloaded from the installed package through the application context.
 */
package com.peltarex.launcher.theme;

import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

import com.peltarex.launcher.LauncherApplication;

/**
 * An entry of the icon theme picker: an icon pack's package, or "more" for the theme store.
 */
public class ThemeItem {
    public String packageName;
    private final String label;
    private Drawable icon;

    public ThemeItem(IconThemePicker picker, Drawable icon, String label, String packageName) {
        this.icon = icon;
        this.label = label;
        this.packageName = packageName;
    }

    public CharSequence getLabel() {
        return label;
    }

    public Drawable getIcon() {
        return icon;
    }

    /** Loads the pack's icon again. */
    public void refreshIcon() {
        try {
            // Uses the application's context, so reloading needs no activity.
            icon = LauncherApplication.getAppContext().getPackageManager().getApplicationIcon(packageName);
        } catch (PackageManager.NameNotFoundException e) {
            // A package that isn't installed leaves the item with no icon.
            icon = null;
        }
    }
}
