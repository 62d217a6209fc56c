/*
 * Positive button handler for the set-default-launcher dialog. It dismisses the dialog, enables
 * the HomeReset component and sends a home intent so the system offers a choice of launcher. When
 * SettingsActivity.shouldUseResolver says so, the intent targets the platform resolver activity
 * directly. Success and failure are both logged, and on failure HomeReset is disabled again.
 */
package com.peltarex.launcher.setting.pref;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.view.View;

import com.peltarex.stats.EventLogger;
import com.peltarex.launcher.dialog.DialogBuilder;
import com.peltarex.launcher.setting.sub.HomeReset;

final class HomeResetClickListener implements View.OnClickListener {
    final DialogBuilder dialog;
    final Context context;

    HomeResetClickListener(DialogBuilder dialog, Context context) {
        this.dialog = dialog;
        this.context = context;
    }

    @Override
    public final void onClick(View view) {
        dialog.dismiss();
        ComponentName cn = new ComponentName(context, HomeReset.class);
        PackageManager pm = context.getPackageManager();
        // DONT_KILL_APP keeps this app's process running while the component state changes.
        pm.setComponentEnabledSetting(cn, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);

        Intent selector = new Intent(Intent.ACTION_MAIN);
        selector.addCategory(Intent.CATEGORY_HOME);
        if (SettingsActivity.shouldUseResolver(context)) {
            selector.setComponent(new ComponentName("android", "com.android.internal.app.ResolverActivity"));
        }
        // NEW_TASK lets the intent start even when the context is not an activity.
        selector.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        try {
            context.startActivity(selector);
            EventLogger.logEvent(context, "new_popup_set_default_para", "can");
        } catch (Exception ex) {
            EventLogger.logEvent(context, "new_popup_set_default_para", "cannot");
            EventLogger.logEvent(context, "new_cannot_popup_set_default_para", Build.MODEL);
            pm.setComponentEnabledSetting(cn, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
        }
    }
}
