/*
 * Back stack listener for DrawerSortingPrefActivity that, on each change, reads the fragment now
 * tagged "SETTINGS_FRAGMENT" and copies its getTitle to the toolbar.
 */
package com.peltarex.launcher.setting.pref;

import android.app.FragmentManager;

import com.peltarex.launcher.setting.fragment.BasePreFragment;

/**
 * Keeps the toolbar title on the title of the "SETTINGS_FRAGMENT" fragment.
 */
final class DrawerSortingBackStackListener implements FragmentManager.OnBackStackChangedListener {
    final DrawerSortingPrefActivity activity;

    DrawerSortingBackStackListener(DrawerSortingPrefActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onBackStackChanged() {
        // A BasePreFragment must sit under that tag whenever the stack changes; a missing fragment
        // or one of another type fails here.
        BasePreFragment fragment = (BasePreFragment) activity.getFragmentManager()
                .findFragmentByTag("SETTINGS_FRAGMENT");
        activity.setToolbarTitle(fragment.getTitle());
    }
}
