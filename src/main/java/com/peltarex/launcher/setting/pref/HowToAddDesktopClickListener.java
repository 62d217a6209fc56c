/*
 * Click listener for a DesktopScreenManagementPrefActivity preference: it logs the click and then
 * shows the how-to-add-a-desktop dialog through that activity's static helpers.
 */
package com.peltarex.launcher.setting.pref;

import android.preference.Preference;

/**
 * Opens the how-to-add-a-desktop dialog.
 */
final class HowToAddDesktopClickListener implements Preference.OnPreferenceClickListener {
    final DesktopScreenManagementPrefActivity activity;

    HowToAddDesktopClickListener(DesktopScreenManagementPrefActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        DesktopScreenManagementPrefActivity.logPreferenceClick(preference);
        DesktopScreenManagementPrefActivity.showHowToAddDesktopDialog(activity);
        // Returning true marks the click as handled.
        return true;
    }
}
