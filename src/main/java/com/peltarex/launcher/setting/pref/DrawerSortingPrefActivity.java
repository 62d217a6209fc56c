/*
 * Shows the drawer sorting options in a shortened settings layout. onCreate sets the toolbar's
 * parent container to the sort dialog height, hides the toolbar divider, makes the toolbar the
 * action bar and, on a fresh start only, adds a DrawerSortingFragment under the tag
 * SETTINGS_FRAGMENT. A DrawerSortingBackStackListener follows back stack changes, launch starts
 * the screen with an event log, and session tracking follows onResume and onPause.
 */
package com.peltarex.launcher.setting.pref;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;

import com.analytics.tracking.SessionTracker;
import com.galaxy.launchernote9.R;
import com.peltarex.stats.EventLogger;
import com.peltarex.launcher.setting.fragment.BasePreFragment;
import com.peltarex.launcher.setting.fragment.DrawerSortingFragment;

public class DrawerSortingPrefActivity extends AppCompatActivity {

    private Toolbar toolbar;
    private ViewGroup contentContainer;
    private BasePreFragment fragment = null;

    public static void launch(Context context) {
        Intent intent = new Intent(context, DrawerSortingPrefActivity.class);
        context.startActivity(intent);
        //统计
        EventLogger.logEvent(context, "StartPrefActivity", "DrawerSortingPrefActivity");
    }

    public final void setToolbarTitle(String title) {
        if (toolbar != null) toolbar.a(title);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.settings_activity);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        // This requires that the layout contains the toolbar, because its parent is read straight
        // away and resized.
        contentContainer = (ViewGroup) toolbar.getParent();
        ViewGroup.LayoutParams lp = contentContainer.getLayoutParams();
        lp.height = getResources().getDimensionPixelSize(R.dimen.sort_dialog_height);
        // The params object is changed in place and then set again, so the container is laid out
        // with the new height.
        contentContainer.setLayoutParams(lp);
        View divider = findViewById(R.id.toolbar_divider);
        // The divider is optional in the layout, so a missing one is skipped.
        if (divider != null) divider.setVisibility(View.GONE);
        setSupportActionBar(toolbar);

        fragment = new DrawerSortingFragment();

        // After recreation the restored fragment is reused, and adding again would stack a second
        // copy.
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction()
                    .add(R.id.fragment_container, fragment, "SETTINGS_FRAGMENT")
                    .commit();
        }

        getFragmentManager().addOnBackStackChangedListener(new DrawerSortingBackStackListener(this));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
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
