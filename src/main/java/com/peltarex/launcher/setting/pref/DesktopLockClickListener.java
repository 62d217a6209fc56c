/*
 * Click listener for the desktop lock checkbox: each click is logged, and when the checkbox reads
 * as checked the desktop lock flag in SettingsHelper is cleared.
 */
package com.peltarex.launcher.setting.pref;

import android.preference.Preference;

import com.peltarex.launcher.setting.data.SettingsHelper;

final class DesktopLockClickListener implements Preference.OnPreferenceClickListener {
    final DesktopScreenManagementPrefActivity activity;
    final android.preference.CheckBoxPreference preference;

    DesktopLockClickListener(DesktopScreenManagementPrefActivity activity, android.preference.CheckBoxPreference preference) {
        this.activity = activity;
        this.preference = preference;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        DesktopScreenManagementPrefActivity.logPreferenceClick(preference);

        // This reads the checkbox given at construction, not the clicked preference argument.
        if (this.preference.isChecked()) {
            SettingsHelper.setDesktopLockFlag(activity, false);
        }
        // Returning true marks the click as handled.
        return true;
    }
}
