/*
 * Hosts the security and privacy settings screen. onCreate makes the toolbar the action bar, adds
 * a SettingsListFragment under the tag SETTINGS_FRAGMENT on a fresh start only, and registers a
 * SecurityBackStackListener for back stack changes. launch starts the screen and logs an event,
 * and setToolbarTitle lets other code retitle the toolbar. Results for request codes 68 and 71
 * carry an app list string that is stored through SettingsHelper, and session tracking follows
 * onResume and onPause.
 */
package com.peltarex.launcher.setting.pref;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.analytics.tracking.SessionTracker;
import com.galaxy.launchernote9.R;
import com.peltarex.stats.EventLogger;
import com.peltarex.launcher.setting.data.SettingsHelper;
import com.peltarex.launcher.setting.fragment.BasePreFragment;
import com.peltarex.launcher.setting.fragment.SettingsListFragment;

public class CommonSecurityAndPrivacyPrefActivity extends AppCompatActivity {

    private Toolbar toolbar;
    private BasePreFragment fragment = null;

    public static void launch(Context context) {
        Intent intent = new Intent(context, CommonSecurityAndPrivacyPrefActivity.class);
        context.startActivity(intent);
        //统计
        EventLogger.logEvent(context, "StartPrefActivity", "CommonSecurityAndPrivacyPrefActivity");
    }

    public final void setToolbarTitle(String title) {
        // Does nothing until onCreate has found the toolbar.
        if (toolbar != null) toolbar.a(title);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // For request 68, the returned apps are saved whatever the result code, as long as data is
        // present; a failure while saving is only printed.
        if (requestCode == 68) {
            if (data != null) {
                String pkg = data.getStringExtra("intent_key_apps");
                try {
                    SettingsHelper.saveSelectedApps(this, pkg);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (requestCode == 71 && resultCode == RESULT_OK) {
            // Request 71 stores the returned apps as confirmed, and only when the result is
            // RESULT_OK.
            String pkg = data.getStringExtra("intent_key_apps");
            SettingsHelper.saveConfirmedApps(this, pkg);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.settings_activity);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        fragment = new SettingsListFragment();

        // On recreation the fragment manager restores the earlier fragment, so adding again would
        // stack a second copy; in that case the new SettingsListFragment is never attached.
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction()
                    .add(R.id.fragment_container, fragment, "SETTINGS_FRAGMENT")
                    .commit();
        }

        getFragmentManager().addOnBackStackChangedListener(new SecurityBackStackListener(this));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's home button closes the screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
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
