/*
 * Broadcast receiver tied to a CommonPrefActivity; on any intent it sets the activity's lock
 * checkbox to the lock state read from SettingsHelper.
 */
package com.peltarex.launcher.setting.pref;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.peltarex.launcher.setting.data.SettingsHelper;

final class CommonPrefReceiver extends BroadcastReceiver {
    final CommonPrefActivity activity;

    CommonPrefReceiver(CommonPrefActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // Nothing happens while the activity has no lock preference.
        if (activity.lockPreference != null)
            activity.lockPreference.setChecked(
                    SettingsHelper.isLockEnabled(activity.getApplicationContext()));
    }
}
