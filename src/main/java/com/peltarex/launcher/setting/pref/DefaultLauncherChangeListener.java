/*
 * Handles toggles of the default launcher preference in CommonPrefActivity: every change is logged
 * and marks the activity as changed. Turning it on while the checkbox is unchecked opens a dialog
 * whose positive button runs HomeResetClickListener and whose cancel runs
 * DefaultLauncherCancelListener. Turning it off while checked calls clearDefaultLauncher.
 */
package com.peltarex.launcher.setting.pref;

import android.preference.Preference;

import com.galaxy.launchernote9.R;
import com.peltarex.launcher.LauncherSetting;
import com.peltarex.launcher.dialog.DialogBuilder;

final class DefaultLauncherChangeListener implements Preference.OnPreferenceChangeListener {
    final CommonPrefActivity activity;

    DefaultLauncherChangeListener(CommonPrefActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onPreferenceChange(Preference preference, Object newValue) {
        LauncherSetting.logPreferenceChange(preference, newValue);

        activity.changed = true;

        final boolean enable = (boolean) newValue;
        if (enable) {
            // The new value is not stored yet, so comparing it with the current checkbox state
            // means a change to the same state does nothing.
            if (!activity.defaultLauncherPref.isChecked()) {
                LauncherSetting.logPreferenceClick(preference);
                DialogBuilder dialog = new DialogBuilder(activity);
                dialog.setTitle(R.string.pref_set_default_launcher_title)
                        .setMessage(R.string.pref_set_default_launcher_dialog_on_msg)
                        .setPositiveButton(R.string.pref_set_default_launcher_title,
                                new HomeResetClickListener(dialog, activity))
                        .setCancelListener(new DefaultLauncherCancelListener(activity))
                        .show();
            }
        } else {
            if (activity.defaultLauncherPref.isChecked()) {
                LauncherSetting.logPreferenceClick(preference);
                CommonPrefActivity.clearDefaultLauncher(activity);
            }
        }
        // Always returns true, so the new value is stored before the dialog's outcome is known.
        return true;
    }
}
