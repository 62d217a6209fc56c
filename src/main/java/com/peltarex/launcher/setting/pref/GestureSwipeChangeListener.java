/*
 * Reacts to the gesture mode list preference, whose value arrives as a string and is parsed into
 * an int mode. When the mode differs from the stored one, modes 2, 3 and 4 set swipe-up to "13",
 * while other modes refresh the launcher's gestures and, for 0 or 1, set swipe-up to "8". Every
 * change then applies the mode.
 */
package com.peltarex.launcher.setting.pref;

import android.preference.Preference;

import com.peltarex.launcher.Launcher;
import com.peltarex.launcher.LauncherSetting;
import com.peltarex.launcher.setting.data.SettingsHelper;

final class GestureSwipeChangeListener implements Preference.OnPreferenceChangeListener {
    final CommonPrefActivity activity;

    GestureSwipeChangeListener(CommonPrefActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onPreferenceChange(Preference preference, Object newValue) {
        LauncherSetting.logPreferenceChange(preference, newValue);

        // A non-numeric string would throw NumberFormatException here.
        int mode = Integer.parseInt((String) newValue);
        // For example, switching from 0 to 3 writes "13", while choosing 3 again writes nothing
        // but still reapplies 3 below.
        if (SettingsHelper.getGestureMode(activity) != mode) {
            if (mode != 2 && mode != 4 && mode != 3) {
                Launcher.refreshGestures();
                if (mode == 1 || mode == 0) {
                    SettingsHelper.putString(activity, "pref_guesture_swipe_up", "8");
                }
            } else {
                SettingsHelper.putString(activity, "pref_guesture_swipe_up", "13");
            }
        }
        LauncherSetting.applyGestureMode(activity, mode);
        // Returning true lets the preference store the new mode.
        return true;
    }
}
