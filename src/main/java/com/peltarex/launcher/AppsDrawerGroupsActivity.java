/*
 * Asks for a group name and appends a new four-field tab record to the custom drawer tabs string.
 * When AppInstallUtil reports the feature locked, the screen finishes before any layout is set.
 */
package com.peltarex.launcher;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.galaxy.launchernote9.R;
import com.peltarex.launcher.setting.data.SettingsHelper;
import com.peltarex.launcher.util.AppInstallUtil;

/**
 * Adds a drawer group: a named tab appended to the custom drawer tabs as "tag;label;1;0". A
 * premium feature: locked, the screen closes at once.
 */
public class AppsDrawerGroupsActivity extends Activity implements View.OnClickListener {
    public static void start(Context context) {
        context.startActivity(new Intent(context, AppsDrawerGroupsActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (AppInstallUtil.isFeatureLocked(this, "pref_drawer_groups")) {
            finish();
            return;
        }
        setContentView(R.layout.drawer_group);
        findViewById(R.id.drawer_group_ok).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Semicolons become spaces because ';' separates both the fields and the records in the
        // stored string.
        String label = ((EditText) findViewById(R.id.drawer_group_name)).getText().toString().replace(";", " ").trim();
        // A blank name leaves the screen open and saves nothing.
        if (label.isEmpty()) {
            return;
        }
        String tabs = SettingsHelper.getCustomDrawerTabs(this);
        // The tag is "group" followed by the current milliseconds; the last two fields are always
        // 1 and 0.
        String tab = "group" + System.currentTimeMillis() + ";" + label + ";1;0";
        // Records are joined with the same ';' used inside a record, so a reader must split the
        // string into groups of four fields.
        SettingsHelper.putString(this, SettingsHelper.KEY_CUSTOM_DRAWER_TABS, TextUtils.isEmpty(tabs) ? tab : tabs + ";" + tab);
        finish();
    }
}
