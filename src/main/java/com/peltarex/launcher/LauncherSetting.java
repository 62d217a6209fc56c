/*
 * Gathers static helpers for the settings screens: event records passed on to EventLogger, the
 * gesture mode shown on its list preference, and the start of pattern setup. recordEvent logs an
 * event by itself, while logAction and trackEvent both pass a screen name with a second string in
 * the same call.
 */
package com.peltarex.launcher;

import android.content.Context;
import android.preference.ListPreference;
import android.preference.Preference;

import com.peltarex.launcher.locker.UnlockPatternActivity;
import com.peltarex.launcher.setting.data.SettingsHelper;
import com.peltarex.launcher.setting.pref.CommonPrefActivity;
import com.peltarex.stats.EventLogger;

/**
 * Settings actions shared by the settings screens and the launcher: event records, the gesture
 * mode and the pattern setup.
 */
public final class LauncherSetting {
    private LauncherSetting() {
    }

    public static void recordEvent(String event, Context context) {
        EventLogger.logEvent(context, event);
    }

    public static void logAction(String screen, String action, Context context) {
        EventLogger.logEvent(context, screen, action);
    }

    public static void trackEvent(String screen, String event, Context context) {
        EventLogger.logEvent(context, screen, event);
    }

    public static void logPreferenceChange(Preference preference, Object newValue) {
        // The key is folded into the event name, so each preference logs under its own name, with
        // the new value beside it as text; a null value logs as "null".
        EventLogger.logEvent(preference.getContext(), "onPreferenceChange_" + preference.getKey(), String.valueOf(newValue));
    }

    public static void logPreferenceClick(Preference preference) {
        EventLogger.logEvent(preference.getContext(), "onPreferenceClick", preference.getKey());
    }

    /** Shows the chosen gesture mode as the preference's summary. */
    @SuppressWarnings("deprecation")
    public static void applyGestureMode(CommonPrefActivity activity, int mode) {
        ListPreference preference = (ListPreference) activity.findPreference(SettingsHelper.KEY_GESTURE_MODE);
        // findIndexOfValue compares the entry values as strings, so mode is turned into text
        // first; a mode missing from the list gives -1 and clears the summary.
        int index = preference.findIndexOfValue(String.valueOf(mode));
        preference.setSummary(index >= 0 ? preference.getEntries()[index] : null);
    }

    public static void startSetPattern(CommonPrefActivity activity) {
        UnlockPatternActivity.startSet(activity, 1103, SettingsHelper.KEY_LOCK_PATTERN);
    }
}
