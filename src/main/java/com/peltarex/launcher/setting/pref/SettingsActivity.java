/*
 * Hosts the main settings screen: a toolbar over a fragment container that first holds
 * SettingsListFragment under the tag "SETTINGS_FRAGMENT". The list calls bind when it is created,
 * and bind wires each row, through ClickGuardListener or ChangeGuardListener, to the common
 * settings, the security screen or the drawer sorting page, which replaces the list on the back
 * stack. The static helpers open this screen, log preference clicks and work out which package is
 * the default home; CommonPrefActivity uses defaultHomePackage too. A receiver for
 * ACTION_LOCK_CHANGED is registered from creation to destruction.
 */
package com.peltarex.launcher.setting.pref;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

import com.galaxy.launchernote9.R;
import com.peltarex.ad.util.AdHelper;
import com.peltarex.launcher.setting.data.SettingsHelper;
import com.peltarex.launcher.setting.fragment.DrawerSortingFragment;
import com.peltarex.launcher.setting.fragment.SettingsListFragment;
import com.peltarex.stats.EventLogger;

/**
 * The launcher's settings: the settings list under a toolbar that takes the title of the page
 * shown. Every click and change goes through the permission guards.
 */
public class SettingsActivity extends AppCompatActivity {
    static final String EXTRA_FROM = "from";

    CheckBoxPreference lockPreference;
    private Toolbar toolbar;
    private final BroadcastReceiver receiver = new SettingsReceiver(this);

    public static void open(Context context, String from) {
        Intent intent = new Intent(context, SettingsActivity.class).putExtra(EXTRA_FROM, from);
        // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK, because
        // there is no caller task to join.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        EventLogger.logEvent(context, "StartSettings", from);
    }

    public static void logPreferenceClick(Preference preference) {
        EventLogger.logEvent(preference.getContext(), "SettingsActivity_onPreferenceClick", preference.getKey());
    }

    /** The home chooser must be opened directly while another app is the default home. */
    public static boolean shouldUseResolver(Context context) {
        String home = defaultHomePackage(context);
        // Example: with another launcher as default, home is that launcher's package and the
        // result is true; with no default, "android" comes back, and with this launcher or nothing
        // resolved the result is false.
        return home != null && !"android".equals(home) && !context.getPackageName().equals(home);
    }

    /** The package that answers the home intent by default ("android" for the chooser), or null. */
    static String defaultHomePackage(Context context) {
        ResolveInfo home = context.getPackageManager().resolveActivity(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME), PackageManager.MATCH_DEFAULT_ONLY);
        // Null also covers a resolution that carries no activityInfo.
        return home == null || home.activityInfo == null ? null : home.activityInfo.packageName;
    }

    public void setToolbarTitle(String title) {
        // Does nothing until onCreate has found the toolbar.
        if (toolbar != null) toolbar.a(title);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings_activity);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // A recreated screen gets its fragments back from the saved state, and each list binds
        // itself when it is created.
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction()
                    .add(R.id.fragment_container, new SettingsListFragment(), "SETTINGS_FRAGMENT")
                    .commit();
            // Runs the add now, so the list's onCreate, and with it bind and lockPreference, is
            // done before the receiver is registered below.
            getFragmentManager().executePendingTransactions();
        }
        // Added on every creation, recreated or not.
        getFragmentManager().addOnBackStackChangedListener(new SettingsBackStackListener(this));
        registerReceiver(receiver, new IntentFilter(SettingsHelper.ACTION_LOCK_CHANGED), Context.RECEIVER_NOT_EXPORTED);
    }

    /** Sets up the main settings list's clicks and the lock switch. */
    public void bind(PreferenceFragment fragment) {
        fragment.findPreference("pref_common").setOnPreferenceClickListener(new ClickGuardListener(this, p -> {
            startActivity(new Intent(this, CommonPrefActivity.class));
            return true;
        }));
        fragment.findPreference("pref_security").setOnPreferenceClickListener(new ClickGuardListener(this, p -> {
            CommonSecurityAndPrivacyPrefActivity.launch(this);
            return true;
        }));
        fragment.findPreference("pref_drawer_sorting").setOnPreferenceClickListener(new ClickGuardListener(this, p -> {
            // Uses the same tag as the main list, so the back stack listener always finds the page
            // shown; addToBackStack lets Back return to the list.
            getFragmentManager().beginTransaction()
                    .replace(R.id.fragment_container, new DrawerSortingFragment(), "SETTINGS_FRAGMENT")
                    .addToBackStack(null).commit();
            return true;
        }));
        lockPreference = (CheckBoxPreference) fragment.findPreference("pref_lock");
        AdHelper.updatePreference(this, lockPreference);
        // The lock is set and cleared in the common settings; the switch only follows it.
        lockPreference.setOnPreferenceChangeListener(new ChangeGuardListener(this, (p, value) -> {
            startActivity(new Intent(this, CommonPrefActivity.class));
            return false;
        }));
    }

    @Override
    protected void onDestroy() {
        // Matches the registration in onCreate.
        unregisterReceiver(receiver);
        super.onDestroy();
    }
}
