/*
 * Lists the themes to pick from in a ListView: two built-in entries, then one per activity
 * answering the "com.peltarex.launcher.themes" action, each marked selected when its package is
 * the applied theme. load rebuilds the list and its adapter, in the constructor and whenever
 * setRefreshing(true) is called. A tap starts the colour theme screen for the colour entry and
 * IconThemeApplyActivity for any other, the default entry included. Its ThemeItem is the store
 * model class, not the picker's.
 */
package com.peltarex.launcher.theme.store;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.widget.ListView;

import com.galaxy.launchernote9.R;
import com.peltarex.launcher.setting.data.SettingsHelper;
import com.peltarex.launcher.theme.ColorThemeConfigActivity;
import com.peltarex.launcher.theme.store.model.ThemeItem;

import java.util.ArrayList;

/**
 * The themes at hand: the built-in ones and the installed theme packages, the applied one marked.
 * A tap applies a theme, or opens the colour theme for its entry.
 */
public class ThemeInstalledView extends ListView {
    public static final String ACTION_REFRESH = "com.peltarex.launcher.theme.ACTION_INSTALLED_REFRESH";
    static final String COLOR_THEME = "com.peltarex.launcher.colortheme";

    /**
     * Kept in the same order as the adapter's copy, so a tapped position indexes the right item.
     */
    private final ArrayList<ThemeItem> items = new ArrayList<ThemeItem>();

    public ThemeInstalledView(Context context) {
        super(context);
        // Reads items at tap time, so it stays correct after a reload.
        setOnItemClickListener((parent, view, position, id) -> apply(items.get(position)));
        load();
    }

    /** Reads the themes again when refreshing is asked for. */
    public void setRefreshing(boolean refreshing) {
        if (refreshing) {
            load();
        }
    }

    private void load() {
        Context context = getContext();
        items.clear();
        // Its package "native" is getThemePackage's default, so with nothing applied this entry is
        // marked.
        items.add(builtin("native", context.getString(R.string.theme_default)));
        items.add(builtin(COLOR_THEME, context.getString(R.string.android_color_theme)));
        PackageManager pm = context.getPackageManager();
        // Flags 0: every activity that answers the action is listed, one entry each.
        for (ResolveInfo info : pm.queryIntentActivities(new Intent("com.peltarex.launcher.themes"), 0)) {
            ThemeItem item = new ThemeItem();
            item.title = info.loadLabel(pm).toString();
            item.packageName = info.activityInfo.packageName;
            items.add(item);
        }
        String applied = SettingsHelper.getThemePackage(context);
        for (ThemeItem item : items) {
            // Set afresh on each load, so the mark follows a newly applied theme.
            item.selected = item.packageName.equals(applied);
        }
        // The adapter is given a copy, so clearing items on the next load doesn't touch the list
        // passed to it.
        setAdapter(new ThemeStoreAdapter(context, new ArrayList<ThemeItem>(items)));
    }

    private static ThemeItem builtin(String packageName, String title) {
        ThemeItem item = new ThemeItem();
        item.builtin = true;
        item.packageName = packageName;
        item.title = title;
        return item;
    }

    private void apply(ThemeItem item) {
        Context context = getContext();
        if (COLOR_THEME.equals(item.packageName)) {
            ColorThemeConfigActivity.start(context);
        } else {
            // Same extra keys as IconThemeSelection uses.
            context.startActivity(new Intent(context, com.peltarex.launcher.theme.IconThemeApplyActivity.class)
                    .putExtra("com.peltarex.launcher.theme.EXTRA_PKG", item.packageName)
                    .putExtra("com.peltarex.launcher.theme.EXTRA_NAME", item.title));
        }
    }
}
