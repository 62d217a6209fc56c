/*
 * Base of the settings pages, whose getTitle the back stack listeners read to set the toolbar
 * title.
 */
package com.peltarex.launcher.setting.fragment;

import android.preference.PreferenceFragment;

/**
 * A settings page; its title heads the screen's toolbar.
 */
public abstract class BasePreFragment extends PreferenceFragment {
    public abstract String getTitle();
}
