/*
 * Wraps a preference click listener: each click is logged, then refused while the preference's key
 * still needs a permission, and otherwise handed to the wrapped listener.
 */
package com.peltarex.launcher.setting.pref;

import android.content.Context;
import android.preference.Preference;

import com.peltarex.launcher.util.AppInstallUtil;

final class ClickGuardListener implements Preference.OnPreferenceClickListener {
    final Context context;
    final Preference.OnPreferenceClickListener listener;

    ClickGuardListener(Context context, Preference.OnPreferenceClickListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        SettingsActivity.logPreferenceClick(preference);

        // With no wrapped listener, a permitted click returns true and counts as handled.
        String key = preference.getKey();
        // The click is ignored while the key still needs a permission.
        return AppInstallUtil.needsPermission(context, key) ? false
                : listener != null ? listener.onPreferenceClick(preference) : true;
    }
}
