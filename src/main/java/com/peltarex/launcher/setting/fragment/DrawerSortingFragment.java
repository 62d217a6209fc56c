/*
 * Settings page that inflates the drawer sorting preferences; SettingsActivity swaps it in on the
 * back stack under the same tag as the main list.
 */
package com.peltarex.launcher.setting.fragment;

import android.os.Bundle;

import com.galaxy.launchernote9.R;

/**
 * The order of the apps in the drawer.
 */
public class DrawerSortingFragment extends BasePreFragment {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.drawer_sorting);
    }

    @Override
    public String getTitle() {
        return getString(R.string.menu_apps_sort_style);
    }
}
