/*
 * Shows the apps from SettingsHelper.getHiddenApps as a list under a header row. Tapping an app
 * starts it in a new task and closes this screen. Tapping the header opens ChoseAppsActivity with
 * the hidden apps ticked; its result is saved and the activity is recreated to show the new set.
 * isShowing is true between onStart and onStop.
 */
package com.peltarex.launcher;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.galaxy.launchernote9.R;
import com.peltarex.launcher.setting.data.SettingsHelper;

import java.util.ArrayList;

/**
 * Lists the hidden apps; a tap opens one, and the first row chooses which apps are hidden.
 */
public class HideAppsShowActivity extends Activity {
    static final int REQUEST_CHOOSE_APPS = 1;
    public static boolean isShowing;

    public static void start(Launcher launcher, int requestCode) {
        launcher.startActivityForResult(new Intent(launcher, HideAppsShowActivity.class), requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ArrayList<ComponentName> hidden = SettingsHelper.getHiddenApps(this);
        IconCache iconCache = LauncherAppState.getInstance().getIconCache();
        ArrayList<CharSequence> titles = new ArrayList<CharSequence>();
        for (ComponentName component : hidden) {
            titles.add(iconCache.getTitle(component));
        }
        // The header row sits at position 0, which shifts every app row down by one.
        ListView list = new ListView(this);
        TextView choose = (TextView) getLayoutInflater().inflate(android.R.layout.simple_list_item_1, list, false);
        choose.setText(R.string.pref_common_select_application_title);
        list.addHeaderView(choose);
        list.setAdapter(new ArrayAdapter<CharSequence>(this, android.R.layout.simple_list_item_1, titles));
        list.setOnItemClickListener((parent, view, position, id) -> {
            // The header is matched by view identity rather than by position.
            if (view == choose) {
                // The empty string adds no extra apps, so only the current hidden list starts
                // ticked.
                startActivityForResult(ChoseAppsActivity.intent(this, hidden, "",
                        getString(R.string.menu_hide_app)), REQUEST_CHOOSE_APPS);
                return;
            }
            // position - 1 undoes the header offset: the first app is row 1 and hidden.get(0).
            startActivity(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setComponent(hidden.get(position - 1)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            finish();
        });
        setContentView(list);
    }

    /** The chosen apps are the hidden ones from now on. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CHOOSE_APPS && resultCode == RESULT_OK && data != null) {
            SettingsHelper.saveSelectedApps(this, data.getStringExtra(ChoseAppsActivity.EXTRA_APPS));
            // recreate runs onCreate again, so the list reloads the saved hidden apps. A cancelled
            // chooser leaves the setting untouched.
            recreate();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        isShowing = true;
    }

    @Override
    protected void onStop() {
        isShowing = false;
        super.onStop();
    }
}
