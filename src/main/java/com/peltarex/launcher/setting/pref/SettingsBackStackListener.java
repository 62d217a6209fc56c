/*
 * Whenever the fragment back stack changes, this sets the SettingsActivity toolbar title from the
 * fragment tagged SETTINGS_FRAGMENT.
 */
package com.peltarex.launcher.setting.pref;

import android.app.FragmentManager;

import com.peltarex.launcher.setting.fragment.BasePreFragment;

final class SettingsBackStackListener implements FragmentManager.OnBackStackChangedListener {
    final SettingsActivity activity;

    SettingsBackStackListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onBackStackChanged() {
        // This requires that a BasePreFragment is registered under that tag whenever the back
        // stack changes.
        BasePreFragment fragment = (BasePreFragment) activity.getFragmentManager()
                .findFragmentByTag("SETTINGS_FRAGMENT");
        activity.setToolbarTitle(fragment.getTitle());
    }
}
