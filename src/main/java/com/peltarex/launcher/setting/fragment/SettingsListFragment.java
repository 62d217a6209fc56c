/*
 * Serves as the preference list for two screens, choosing its XML, its title and its wiring from
 * the type of the hosting activity. Inside CommonSecurityAndPrivacyPrefActivity it opens the app
 * chooser for the hidden apps and the private folder and has the result delivered to that
 * activity. Anywhere else it expects a SettingsActivity and hands itself to bind.
 */
package com.peltarex.launcher.setting.fragment;

import android.os.Bundle;
import android.preference.PreferenceManager;

import com.galaxy.launchernote9.R;
import com.peltarex.launcher.ChoseAppsActivity;
import com.peltarex.launcher.setting.data.SettingsHelper;
import com.peltarex.launcher.setting.pref.CommonSecurityAndPrivacyPrefActivity;
import com.peltarex.launcher.setting.pref.SettingsActivity;

import java.util.ArrayList;

/**
 * The list of settings of its screen: the security and privacy list in that screen, else the
 * main settings list.
 */
public class SettingsListFragment extends BasePreFragment {
    /**
     * Checked on each call; getActivity is only valid while the fragment is attached.
     */
    private boolean security() {
        return getActivity() instanceof CommonSecurityAndPrivacyPrefActivity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(security() ? R.xml.settings_security : R.xml.settings_main);
        if (security()) {
            // The screen itself takes the chosen apps: 68 for the hidden apps, 71 for the private
            // folder.
            chooseAppsOn(SettingsHelper.KEY_HIDDEN_APPS, 68);
            chooseAppsOn(SettingsHelper.KEY_PRIVATE_FOLDER_APPS, 71);
        } else {
            ((SettingsActivity) getActivity()).bind(this);
        }
    }

    private void chooseAppsOn(String key, int requestCode) {
        findPreference(key).setOnPreferenceClickListener(p -> {
            // Read at click time, so the chooser starts from the list as it is stored now.
            String apps = PreferenceManager.getDefaultSharedPreferences(getActivity()).getString(key, "");
            // Started from the activity, not the fragment, so the request code arrives unchanged
            // in the activity's onActivityResult.
            getActivity().startActivityForResult(ChoseAppsActivity.intent(getActivity(), new ArrayList(), apps,
                    p.getTitle().toString()), requestCode);
            return true;
        });
    }

    @Override
    public String getTitle() {
        return getString(security() ? R.string.settings_security_title : R.string.settings_title);
    }
}
