/*
 * Hosts the common settings: a default-home switch, the gesture mode and the pattern lock switch,
 * with listener classes such as DefaultLauncherCancelListener reaching the package-visible fields
 * directly. The lock switch is set from the stored pattern on creation, and the activity listens
 * for ACTION_LOCK_CHANGED while it exists. Removing the lock runs through request 1102: when that
 * screen returns OK the stored pattern is cleared, which also broadcasts the change. onResume
 * reads the default-home state again, since it can change in the system chooser while this screen
 * is hidden.
 */
package com.peltarex.launcher.setting.pref;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.preference.PreferenceActivity;

import com.galaxy.launchernote9.R;
import com.peltarex.launcher.setting.data.SettingsHelper;

/**
 * Common settings: this launcher as the default home, the gesture mode and the pattern lock.
 */
public class CommonPrefActivity extends PreferenceActivity {
    CheckBoxPreference lockPreference;
    CheckBoxPreference defaultLauncherPref;
    boolean changed;
    private final BroadcastReceiver receiver = new CommonPrefReceiver(this);

    @Override
    @SuppressWarnings("deprecation")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.common_prefs);
        defaultLauncherPref = (CheckBoxPreference) findPreference("pref_default_launcher");
        defaultLauncherPref.setOnPreferenceChangeListener(new DefaultLauncherChangeListener(this));
        findPreference(SettingsHelper.KEY_GESTURE_MODE).setOnPreferenceChangeListener(new GestureSwipeChangeListener(this));
        lockPreference = (CheckBoxPreference) findPreference("pref_lock");
        PatternLockClickListener lockClick = new PatternLockClickListener(this);
        lockPreference.setOnPreferenceClickListener(lockClick);
        // The switch follows the stored pattern, which only the pattern screen changes; a tap on
        // the switch itself opens that screen as a tap on the row does.
        lockPreference.setOnPreferenceChangeListener((p, value) -> {
            if (!lockPreference.clickInProgress) {
                lockClick.onPreferenceClick(p);
            }
            // Returning false keeps the switch unchanged; only the stored pattern decides its
            // state.
            return false;
        });
        lockPreference.setChecked(SettingsHelper.isLockEnabled(this));
        // Registered here and unregistered in onDestroy, so the switch can follow lock changes for
        // the whole life of the screen; the flag keeps other apps from delivering this action.
        registerReceiver(receiver, new IntentFilter(SettingsHelper.ACTION_LOCK_CHANGED), Context.RECEIVER_NOT_EXPORTED);
    }

    @Override
    protected void onResume() {
        super.onResume();
        defaultLauncherPref.setChecked(isDefaultLauncher(this));
    }

    static boolean isDefaultLauncher(Context context) {
        // False when no home activity resolves (null) and when the chooser is the default
        // ("android").
        return context.getPackageName().equals(SettingsActivity.defaultHomePackage(context));
    }

    static void clearDefaultLauncher(CommonPrefActivity activity) {
        // Clears only this package's preferred activities, so if this launcher was the default
        // home, the home intent loses that default.
        activity.getPackageManager().clearPackagePreferredActivities(activity.getPackageName());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The current pattern was entered: the lock is removed.
        if (requestCode == 1102 && resultCode == RESULT_OK) {
            // An empty pattern makes isLockEnabled false and, through savePattern, sends
            // ACTION_LOCK_CHANGED.
            SettingsHelper.savePattern(this, SettingsHelper.KEY_LOCK_PATTERN, "");
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registration in onCreate; a receiver left registered would keep the
        // destroyed activity alive.
        unregisterReceiver(receiver);
        super.onDestroy();
    }
}
