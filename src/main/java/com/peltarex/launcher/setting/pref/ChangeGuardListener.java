/*
 * Wraps a preference change listener so that each change is first logged through
 * SettingsActivity.logPreferenceClick, then refused while AppInstallUtil.needsPermission reports
 * the preference's key as still needing a permission; otherwise the wrapped listener decides.
 */
package com.peltarex.launcher.setting.pref;

import android.content.Context;
import android.preference.Preference;

import com.peltarex.launcher.util.AppInstallUtil;

final class ChangeGuardListener implements Preference.OnPreferenceChangeListener {
    final Context context;
    final Preference.OnPreferenceChangeListener listener;

    ChangeGuardListener(Context context, Preference.OnPreferenceChangeListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public final boolean onPreferenceChange(Preference preference, Object newValue) {
        boolean result = true;
        SettingsActivity.logPreferenceClick(preference);

        String key = preference.getKey();
        // The change is rejected while the key still needs a permission.
        if (!AppInstallUtil.needsPermission(context, key)) {
            // With no wrapped listener, an allowed change keeps the initial true and is accepted.
            if (listener != null) {
                result = listener.onPreferenceChange(preference, newValue);
            }
        } else {
            // Returning false tells the preference not to store the new value.
            result = false;
        }
        return result;
    }
}
