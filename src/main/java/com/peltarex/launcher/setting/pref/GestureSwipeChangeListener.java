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

        // newValue must be a numeric string. Anything else throws NumberFormatException.
        String s = (String) newValue;
        int valInt = Integer.parseInt(s);
        // "pref_guesture_swipe_up" is rewritten only when the mode actually changes. Modes 2, 3
        // and 4 store "13". Modes 0 and 1 refresh gestures and store "8". Any other value only
        // refreshes gestures.
        if (SettingsHelper.getGestureMode(activity) != valInt) {
            if (valInt != 2 && valInt != 4 && valInt != 3) {
                Launcher.refreshGestures();
                if (valInt == 1 || valInt == 0) {
                    SettingsHelper.putString(activity, "pref_guesture_swipe_up", "8");
                }
            } else {
                SettingsHelper.putString(activity, "pref_guesture_swipe_up", "13");
            }
        }
        // Applied on every change, even when the mode is the same as before.
        LauncherSetting.applyGestureMode(activity, valInt);
        return true;
    }
}
