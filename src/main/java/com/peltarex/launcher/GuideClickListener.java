/*
 * Hides the tapped guide view and saves KEY_SHOW_DRAWER_GUIDE as false, so the guide stays hidden
 * wherever that setting is read later. apply writes the preference without blocking the tap.
 */
package com.peltarex.launcher;

import android.preference.PreferenceManager;
import android.view.View;

import com.peltarex.launcher.setting.data.SettingsHelper;

/**
 * A tap on the drawer guide closes it for good.
 */
final class GuideClickListener implements View.OnClickListener {
    final AppsCustomizeTabHost host;

    GuideClickListener(AppsCustomizeTabHost host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        v.setVisibility(View.GONE);
        PreferenceManager.getDefaultSharedPreferences(v.getContext()).edit()
                .putBoolean(SettingsHelper.KEY_SHOW_DRAWER_GUIDE, false).apply();
    }
}
