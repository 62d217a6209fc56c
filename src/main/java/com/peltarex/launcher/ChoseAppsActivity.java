/*
 * A multiple-choice list of every app from LauncherModel.loadAllApps, through which a caller picks
 * a set of components. The set travels both ways as one string of flattened component names, each
 * followed by ';'. intent builds that string from the caller's list plus an existing string,
 * onCreate parses it to tick rows, and onClick joins the ticked rows into the result. The apps
 * list and the list rows share one order, so a row position indexes apps directly.
 */
package com.peltarex.launcher;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.galaxy.launchernote9.R;
import com.peltarex.launcher.util.AppInstallUtil;

import java.util.ArrayList;

/**
 * Lists the installed apps to tick; OK returns the ticked ones under "intent_key_apps", each
 * component followed by ";".
 */
public class ChoseAppsActivity extends Activity implements View.OnClickListener {
    /**
     * Key of the joined component string, used both in the starting intent and in the result.
     */
    public static final String EXTRA_APPS = "intent_key_apps";
    static final String EXTRA_TITLE = "title";

    private final ArrayList<ComponentName> apps = new ArrayList<ComponentName>();
    private ListView list;

    /**
     * Same as the five-argument start, with no extra string of selected apps.
     */
    public static void start(Launcher launcher, ArrayList selected, String title, int requestCode) {
        start(launcher, selected, null, title, requestCode);
    }

    /** Opens the chooser with the apps in selected and in selectedApps ticked. */
    public static void start(Launcher launcher, ArrayList selected, String selectedApps, String title, int requestCode) {
        launcher.startActivityForResult(intent(launcher, selected, selectedApps, title), requestCode);
    }

    public static Intent intent(Context context, ArrayList selected, String selectedApps, String title) {
        // The caller's list is copied and the parsed string appended, so a component present in
        // both is joined twice. Ticking tests with contains, so the duplicate does no harm.
        ArrayList<ComponentName> ticked = new ArrayList<ComponentName>(selected);
        ticked.addAll(AppInstallUtil.parseComponentList(selectedApps));
        return new Intent(context, ChoseAppsActivity.class).putExtra(EXTRA_TITLE, title)
                .putExtra(EXTRA_APPS, join(ticked));
    }

    /**
     * Two components give two flattened names, each ending in ';'. An empty list gives an empty
     * string.
     */
    static String join(ArrayList<ComponentName> components) {
        StringBuilder names = new StringBuilder();
        for (ComponentName component : components) {
            names.append(component.flattenToString()).append(';');
        }
        return names.toString();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chose_apps);
        // The title extra is optional; without it the activity keeps its default title.
        if (getIntent().getStringExtra(EXTRA_TITLE) != null) {
            setTitle(getIntent().getStringExtra(EXTRA_TITLE));
        }
        ArrayList<ComponentName> ticked = AppInstallUtil.parseComponentList(getIntent().getStringExtra(EXTRA_APPS));
        IconCache iconCache = LauncherAppState.getInstance().getIconCache();
        ArrayList<CharSequence> titles = new ArrayList<CharSequence>();
        // apps is filled in the same order as titles, which is the adapter's row order, so row i
        // and apps.get(i) always name the same component.
        for (ActivityInfo app : LauncherModel.loadAllApps(this)) {
            ComponentName component = new ComponentName(app.packageName, app.name);
            apps.add(component);
            titles.add(iconCache.getTitle(component));
        }
        list = findViewById(R.id.chose_apps_list);
        list.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        list.setAdapter(new ArrayAdapter<CharSequence>(this, android.R.layout.simple_list_item_multiple_choice, titles));
        // Ticks each row whose component appears in the incoming string. A ticked component with
        // no row here never appears in the result.
        for (int i = 0; i < apps.size(); i++) {
            list.setItemChecked(i, ticked.contains(apps.get(i)));
        }
        findViewById(R.id.chose_apps_ok).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        ArrayList<ComponentName> chosen = new ArrayList<ComponentName>();
        // get(i) on the SparseBooleanArray returns false for positions never set, so rows the user
        // never ticked are skipped.
        SparseBooleanArray checked = list.getCheckedItemPositions();
        for (int i = 0; i < apps.size(); i++) {
            if (checked.get(i)) {
                chosen.add(apps.get(i));
            }
        }
        // The result is always OK, even when nothing is ticked; in that case the string is empty.
        setResult(RESULT_OK, new Intent().putExtra(EXTRA_APPS, join(chosen)));
        finish();
    }
}
