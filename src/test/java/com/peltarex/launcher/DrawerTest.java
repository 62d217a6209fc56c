/*
 * Exercises the app drawer of a freshly started Launcher: opening and closing it, launching an app
 * from it, and each entry of its overflow menu. Setup clears the cached LauncherAppState, installs
 * two fake apps and starts the launcher, so every test begins with the same two-app drawer. Menu
 * entries are fired by calling onMenuItemClick with a MenuItem2 that carries only an id. Each
 * entry's effect is read back as the next activity the launcher started. Settings the drawer reads
 * are written straight into the default SharedPreferences before the method under test is called
 * again.
 */
package com.peltarex.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;

import com.galaxy.launchernote9.R;
import com.peltarex.ad.ShuffleActivity;
import com.peltarex.launcher.locker.UnlockPatternActivity;
import com.peltarex.launcher.setting.data.SettingsHelper;
import com.peltarex.launcher.setting.pref.DrawerSortingPrefActivity;
import com.peltarex.launcher.setting.pref.SettingsActivity;
import com.peltarex.launcher.widget.MenuItem2;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class DrawerTest {
    private Launcher launcher;
    private AppsCustomizeTabHost drawer;

    @Before
    public void start() throws Exception {
        // Clears the static singleton left by an earlier test; without this the launcher would
        // reuse the earlier test's loaded apps.
        new LauncherTest().resetAppState();
        LauncherTest.installApp("com.example.mail", "Mail");
        LauncherTest.installApp("com.example.camera", "Camera");
        launcher = LauncherTest.startLauncher();
        drawer = launcher.findViewById(R.id.drawer);
    }

    /**
     * Returns the class name of the oldest started activity not yet read, or null when none is
     * queued. Each call consumes one intent from the shadow's queue, so the calls must follow the
     * order in which activities were started.
     */
    private String nextStarted() {
        Intent intent = shadowOf(launcher).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    /**
     * The title is left empty because only the id decides which action runs.
     */
    private void choose(int menuId) {
        drawer.onMenuItemClick(new MenuItem2(menuId, ""));
    }

    @Test
    public void appsButtonShowsTheInstalledAppsAndBackHidesThem() {
        launcher.findViewById(R.id.apps_button).performClick();
        assertEquals(View.VISIBLE, drawer.getVisibility());
        assertTrue(drawer.isDrawerVisible());
        AppsCustomizePagedView apps = launcher.findViewById(R.id.apps_customize_pane_content);
        // Both apps fit on one page, in label order: Camera comes before Mail, although Mail was
        // installed first.
        assertEquals(1, apps.getPageCount());
        DrawerChildView page = (DrawerChildView) apps.getPageAt(0);
        assertEquals("Camera", ((PagedViewIcon) page.getChildAt(0)).getText().toString());
        assertEquals("Mail", ((PagedViewIcon) page.getChildAt(1)).getText().toString());
        // The drawer background is drawn at alpha 230 of 255, so it is slightly translucent.
        assertEquals(230, launcher.findViewById(R.id.apps_customize_bg).getBackground().getAlpha());

        // Clicking the second icon starts Mail's activity, which is checked by package name alone.
        page.getChildAt(1).performClick();
        Intent opened = shadowOf(launcher).getNextStartedActivity();
        assertEquals("com.example.mail", opened.getComponent().getPackageName());

        launcher.onBackPressed();
        assertEquals(View.GONE, drawer.getVisibility());
        assertFalse(drawer.isDrawerVisible());
    }

    @Test
    public void menuButtonOpensThePopupAndSchedulesTheShuffle() {
        launcher.findViewById(R.id.apps_button).performClick();
        launcher.findViewById(R.id.menu_button).performClick();
        assertTrue(drawer.menuSpinner.isPopupShowing());
        // The shuffle is posted to the LauncherModel looper, so that looper's clock is advanced
        // 100 ms before looking for it. It is started through the application, so the
        // application's shadow is queried rather than the activity's.
        shadowOf(LauncherModel.getLooper()).idleFor(Duration.ofMillis(100));
        Intent shuffle = shadowOf(launcher.getApplication()).getNextStartedActivity();
        assertEquals(ShuffleActivity.class.getName(), shuffle.getComponent().getClassName());
        assertEquals("drawermenu", shuffle.getStringExtra(ShuffleActivity.EXTRA_PLACE));
    }

    @Test
    public void hideAppsOpensDirectlyOrBehindTheLockPattern() {
        // With no stored pattern, id 303 goes straight to HideAppsShowActivity and makes the
        // drawer content INVISIBLE.
        choose(303);
        assertEquals(HideAppsShowActivity.class.getName(), nextStarted());
        assertEquals(View.INVISIBLE, launcher.findViewById(R.id.apps_customize_content).getVisibility());

        // Once a hashed pattern is saved, the same entry first starts UnlockPatternActivity for a
        // result instead.
        SettingsHelper.savePattern(launcher, SettingsHelper.KEY_LOCK_PATTERN, UnlockPatternActivity.hash("1478"));
        choose(303);
        Intent unlock = shadowOf(launcher).getNextStartedActivity();
        assertEquals(UnlockPatternActivity.class.getName(), unlock.getComponent().getClassName());
        // The real unlock activity is built from the launcher's intent and must answer RESULT_OK
        // for the matching input. That result is then handed back to the launcher, which starts
        // the hidden apps screen only at that point.
        UnlockPatternActivity pattern = org.robolectric.Robolectric.buildActivity(UnlockPatternActivity.class, unlock).setup().get();
        ((android.widget.EditText) pattern.findViewById(R.id.pattern_input)).setText("1478");
        pattern.findViewById(R.id.pattern_ok).performClick();
        assertEquals(android.app.Activity.RESULT_OK, shadowOf(pattern).getResultCode());
        shadowOf(launcher).receiveResult(unlock, android.app.Activity.RESULT_OK, null);
        assertEquals(HideAppsShowActivity.class.getName(), nextStarted());
    }

    @Test
    public void sortSettingsAndGroupEntriesOpenTheirScreens() {
        // Id 305 opens the sorting preferences, and 304 opens SettingsActivity with the extra
        // "from" set to "Draw". Id 306 shows the premium toast and still starts
        // AppsDrawerGroupsActivity, which finishes itself during its own setup.
        choose(305);
        assertEquals(DrawerSortingPrefActivity.class.getName(), nextStarted());
        choose(304);
        Intent settings = shadowOf(launcher).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), settings.getComponent().getClassName());
        assertEquals("Draw", settings.getStringExtra("from"));
        choose(306);
        assertEquals(launcher.getString(R.string.premium_dialog_msg), ShadowToast.getTextOfLatestToast());
        assertEquals(AppsDrawerGroupsActivity.class.getName(), nextStarted());
        AppsDrawerGroupsActivity groups = org.robolectric.Robolectric.buildActivity(AppsDrawerGroupsActivity.class).setup().get();
        assertTrue(groups.isFinishing());
    }

    @Test
    public void newFolderStaysLockedWithoutThePrimeKey() {
        // Id 302 starts nothing while the drawer folders feature reports as locked.
        choose(302);
        assertNull(nextStarted());
        assertTrue(com.peltarex.launcher.util.AppInstallUtil.isFeatureLocked(launcher, "pref_drawer_folders"));
    }

    @Test
    public void tabContainerAndRulerFollowTabAndSettings() {
        View tabs = launcher.findViewById(R.id.tabs_container);
        View ruler = launcher.findViewById(R.id.ruler_view);
        // The tab strip is always gone on the Widgets tab; on Applications it follows
        // pref_drawer_tabs_hidden.
        drawer.updateTabContainer(AppsTab.Widgets);
        assertEquals(View.GONE, tabs.getVisibility());
        drawer.updateTabContainer(AppsTab.Applications);
        assertEquals(View.VISIBLE, tabs.getVisibility());
        PreferenceManager.getDefaultSharedPreferences(launcher).edit().putBoolean("pref_drawer_tabs_hidden", true).commit();
        drawer.updateTabContainer(AppsTab.Applications);
        assertEquals(View.GONE, tabs.getVisibility());

        // The ruler is visible for Applications only while pref_drawer_style is unset. It is gone
        // for NewWidgets, and it is also gone for Applications once the style is set to "1".
        drawer.updateRulerForTab(AppsTab.Applications);
        assertEquals(View.VISIBLE, ruler.getVisibility());
        drawer.updateRulerForTab(AppsTab.NewWidgets);
        assertEquals(View.GONE, ruler.getVisibility());
        PreferenceManager.getDefaultSharedPreferences(launcher).edit().putString("pref_drawer_style", "1").commit();
        drawer.updateRulerForTab(AppsTab.Applications);
        assertEquals(View.GONE, ruler.getVisibility());
    }
}
