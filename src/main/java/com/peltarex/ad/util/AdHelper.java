/*
 * Sets the preference's checked state from SettingsHelper.isLockEnabled at each call. It doesn't
 * follow later changes, so callers must call it again to refresh.
 */
package com.peltarex.ad.util;

import android.preference.TwoStatePreference;

import com.peltarex.launcher.setting.data.SettingsHelper;
import com.peltarex.launcher.setting.pref.SettingsActivity;

/**
 * Keeps the settings screen's lock preference on the stored lock state.
 */
public final class AdHelper {
    private AdHelper() {
    }

    public static void updatePreference(SettingsActivity activity, TwoStatePreference preference) {
        preference.setChecked(SettingsHelper.isLockEnabled(activity));
    }
}
