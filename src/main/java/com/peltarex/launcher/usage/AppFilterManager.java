/*
 * Counts launches per component in a private preferences file and returns the most launched ones.
 * recordLaunch adds one under the component's flattened string, and getMostUsedApps sorts all
 * counts to pick the top ones. The single instance is built on first request from the application
 * context, so it outlives any one activity.
 */
package com.peltarex.launcher.usage;

import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;

import com.peltarex.launcher.Launcher;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * How often each app was opened from this launcher, counted in the "app_usage" preferences.
 */
public final class AppFilterManager {
    private static final int MOST_USED_COUNT = 9;
    private static AppFilterManager instance;
    private final SharedPreferences usage;

    private AppFilterManager(Context context) {
        usage = context.getSharedPreferences("app_usage", Context.MODE_PRIVATE);
    }

    /**
     * Synchronized so two first calls cannot build two instances. Every caller gets the first
     * instance built.
     */
    public static synchronized AppFilterManager getInstance(Launcher launcher) {
        if (instance == null) {
            instance = new AppFilterManager(launcher.getApplicationContext());
        }
        return instance;
    }

    public void recordLaunch(ComponentName component) {
        String key = component.flattenToString();
        // A missing key counts as 0, so the first launch stores 1. The read and the write are
        // separate steps, and apply saves asynchronously.
        usage.edit().putInt(key, usage.getInt(key, 0) + 1).apply();
    }

    /** The most opened apps as flattened components, least opened first. */
    public List getMostUsedApps() {
        ArrayList<Map.Entry<String, ?>> counts = new ArrayList<Map.Entry<String, ?>>(usage.getAll().entrySet());
        // Sorts by count, highest first. Every value in "app_usage" is expected to be an Integer,
        // as recordLaunch writes.
        counts.sort((a, b) -> Integer.compare((Integer) b.getValue(), (Integer) a.getValue()));
        ArrayList<String> apps = new ArrayList<String>();
        // Walks the top MOST_USED_COUNT entries backwards. With counts 12, 7 and 3, the list is
        // 3's app, then 7's, then 12's, and fewer than 9 entries all show.
        for (int i = Math.min(MOST_USED_COUNT, counts.size()) - 1; i >= 0; i--) {
            apps.add(counts.get(i).getKey());
        }
        return apps;
    }
}
