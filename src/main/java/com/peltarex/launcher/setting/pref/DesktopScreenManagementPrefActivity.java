/*
 * Screen management settings built from a preference resource. onCreate loads it, then attaches
 * DesktopLockClickListener to the desktop lock checkbox and HowToAddDesktopClickListener to the
 * how-to-add-desktop entry, and skips either one if its key is not found. Static helpers start the
 * screen with an event log, log preference clicks, and show the explanation dialog. Session
 * tracking follows onResume and onPause.
 */
package com.peltarex.launcher.setting.pref;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;

import com.analytics.tracking.SessionTracker;
import com.galaxy.launchernote9.R;
import com.peltarex.stats.EventLogger;

public class DesktopScreenManagementPrefActivity extends PreferenceActivity {

    /**
     * Shows a dialog with only a title and message and no buttons set.
     */
    static void showHowToAddDesktopDialog(Activity activity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(R.string.pref_desktop_how_to_add_desktop_title);
        builder.setMessage(R.string.pref_destop_how_to_add_desktop_content);
        builder.show();
    }

    public static void launch(Context context) {
        Intent intent = new Intent(context, DesktopScreenManagementPrefActivity.class);
        context.startActivity(intent);
        //统计
        EventLogger.logEvent(context, "StartPrefActivity", "DesktopScreenManagementPrefActivity");
    }

    public static void logPreferenceClick(Preference preference) {
        // Any exception from event logging is swallowed, so logging never makes a click fail.
        try {
            EventLogger.logEvent(
                    preference.getContext(), "ScreenManagementPrefActivity_onPreferenceClick",
                    preference.getKey());
        } catch (Exception e) {
        }
    }

    @Override
    @SuppressWarnings("deprecation")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        addPreferencesFromResource(com.facebook.ads.R.id.text2);

        // The cast requires that this key, if present, is bound to a CheckBoxPreference.
        android.preference.CheckBoxPreference desktopLockPreference =
                (android.preference.CheckBoxPreference) findPreference("pref_desktop_lock_desktop");
        if (desktopLockPreference != null) {
            desktopLockPreference.setOnPreferenceClickListener(new DesktopLockClickListener(this, desktopLockPreference));
        }

        // A missing entry leaves the screen without the how-to dialog.
        Preference howToAddDesktopPreference =
                findPreference("pref_destop_how_to_add_desktop");

        if (howToAddDesktopPreference != null) {
            howToAddDesktopPreference
                    .setOnPreferenceClickListener(new HowToAddDesktopClickListener(this));
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        SessionTracker.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        SessionTracker.onResume(this);
    }
}
