/*
 * Dialog cancel handler that unchecks CommonPrefActivity's default-home switch, reaching its
 * package-visible defaultLauncherPref field directly.
 */
package com.peltarex.launcher.setting.pref;

import android.content.DialogInterface;

/**
 * A cancelled set-default dialog leaves this launcher not the default, so the switch goes back
 * off.
 */
final class DefaultLauncherCancelListener implements DialogInterface.OnCancelListener {
    final CommonPrefActivity activity;

    DefaultLauncherCancelListener(CommonPrefActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        activity.defaultLauncherPref.setChecked(false);
    }
}
