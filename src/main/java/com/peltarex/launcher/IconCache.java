package com.peltarex.launcher;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import java.util.HashMap;

/**
 * Activity icons and titles from the package manager, rendered once and kept by component.
 */
public class IconCache {
    private final Context context;
    private final PackageManager packageManager;
    private final HashMap<ComponentName, Bitmap> icons = new HashMap<ComponentName, Bitmap>();
    private final HashMap<ComponentName, CharSequence> titles = new HashMap<ComponentName, CharSequence>();

    public IconCache(Context context) {
        this.context = context;
        packageManager = context.getPackageManager();
    }

    public Drawable getFullResIcon(ActivityInfo info) {
        Drawable icon = info.loadIcon(packageManager);
        return icon != null ? icon : packageManager.getDefaultActivityIcon();
    }

    public synchronized Bitmap getIcon(ComponentName component) {
        Bitmap icon = icons.get(component);
        if (icon == null) {
            Drawable drawable;
            try {
                drawable = getFullResIcon(packageManager.getActivityInfo(component, 0));
            } catch (PackageManager.NameNotFoundException e) {
                drawable = packageManager.getDefaultActivityIcon();
            }
            icon = IconRenderer.createIconBitmap(drawable, context);
            icons.put(component, icon);
        }
        return icon;
    }

    public synchronized CharSequence getTitle(ComponentName component) {
        CharSequence title = titles.get(component);
        if (title == null) {
            try {
                title = packageManager.getActivityInfo(component, 0).loadLabel(packageManager);
            } catch (PackageManager.NameNotFoundException e) {
                title = component.getClassName();
            }
            titles.put(component, title);
        }
        return title;
    }
}
