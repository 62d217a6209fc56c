package com.peltarex.launcher;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.peltarex.launcher.setting.data.SettingsHelper;

import java.util.ArrayList;

/**
 * Lists the hidden apps; a tap opens one.
 */
public class HideAppsShowActivity extends Activity {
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
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<CharSequence>(this, android.R.layout.simple_list_item_1, titles));
        list.setOnItemClickListener((parent, view, position, id) -> {
            startActivity(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setComponent(hidden.get(position)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            finish();
        });
        setContentView(list);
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
