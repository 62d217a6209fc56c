package com.peltarex.launcher;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Hands out item ids, each one larger than any given before.
 */
public class LauncherProvider {
    private final SharedPreferences prefs;

    LauncherProvider(Context context) {
        prefs = context.getSharedPreferences("launcher_items", Context.MODE_PRIVATE);
    }

    public synchronized long generateNewItemId() {
        long id = prefs.getLong("max_item_id", 0) + 1;
        prefs.edit().putLong("max_item_id", id).apply();
        return id;
    }
}
