/*
 * Lists the store index's themes whose packages are not on the device and opens a tapped theme's
 * market page. ThemeTabActivity hands the index's "themes" array to show, which rebuilds items and
 * sets a fresh adapter. setRefreshing only asks the hosting activity to reload the index, and the
 * activity then calls show again.
 */
package com.peltarex.launcher.theme.store;

import android.content.Context;
import android.widget.ListView;

import com.peltarex.launcher.theme.store.model.ThemeItem;
import com.peltarex.launcher.util.AppInstallUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The themes of the store index that are not installed, with their previews' addresses; a tap
 * opens a theme's page in the market.
 */
public class ThemeOnlineView extends ListView {
    public static final String ACTION_REFRESH = "com.peltarex.launcher.theme.ACTION_ONLINE_REFRESH";
    public static final String ACTION_CHANGED = "com.peltarex.launcher.theme.ACTION_ONLINE_CHANGED";

    /**
     * Holds the shown themes in list order. The click listener indexes it by position, so it must
     * hold exactly what the adapter was given.
     */
    private final ArrayList<ThemeItem> items = new ArrayList<ThemeItem>();

    public ThemeOnlineView(Context context) {
        super(context);
        setOnItemClickListener((parent, view, position, id) ->
                AppInstallUtil.openInMarket(getContext(), items.get(position).packageName));
    }

    /** Reads the store index again when refreshing is asked for. */
    public void setRefreshing(boolean refreshing) {
        // Only true does anything. The cast requires this view to live in a ThemeTabActivity.
        if (refreshing) {
            ((ThemeTabActivity) getContext()).loadStoreIndex();
        }
    }

    /** Shows the index's "themes": title, packageName, url and status each. */
    void show(JSONArray themes) {
        items.clear();
        // A null array, as ThemeTabActivity passes before the index has arrived, leaves the list
        // empty.
        for (int i = 0; themes != null && i < themes.length(); i++) {
            JSONObject theme = themes.optJSONObject(i);
            ThemeItem item = new ThemeItem();
            item.title = theme.optString("title");
            item.packageName = theme.optString("packageName");
            item.url = theme.optString("url", null);
            item.status = theme.optInt("status");
            // Themes whose package is already installed are skipped, so a theme installed since
            // the last show drops out on the next one.
            if (!AppInstallUtil.isAppInstalled(getContext(), item.packageName)) {
                items.add(item);
            }
        }
        // The adapter gets its own copy, so the next show's items.clear() does not touch the list
        // the current adapter is drawing before setAdapter replaces it.
        ThemeStoreAdapter adapter = new ThemeStoreAdapter(getContext(), new ArrayList<ThemeItem>(items));
        adapter.enableOnlineMode();
        setAdapter(adapter);
    }
}
