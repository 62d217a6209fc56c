/*
 * Broadcast receiver tied to a SettingsActivity; on each intent it has AdHelper update the
 * activity's lock preference.
 */
package com.peltarex.launcher.setting.pref;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.peltarex.ad.util.AdHelper;

final class SettingsReceiver extends BroadcastReceiver {
    final SettingsActivity activity;

    SettingsReceiver(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // The update is skipped while the activity has no lock preference.
        if (activity.lockPreference != null)
            AdHelper.updatePreference(activity, activity.lockPreference);
    }
}
