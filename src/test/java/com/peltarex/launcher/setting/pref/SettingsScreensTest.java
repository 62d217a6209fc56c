/*
 * Drives the launcher's preference screens under Robolectric and pins down what they visibly do.
 * It covers the switch preference's change-listener protocol, toolbar titles that follow the shown
 * page, and the permission guards. It also covers the gesture-mode and default-launcher listeners,
 * the pattern-lock round trip through UnlockPatternActivity, and the app-chooser results on the
 * security screen. Each test builds its activity fresh with Robolectric.buildActivity(...).setup()
 * and drives it through listeners or shadow calls rather than real touches. Stored state passes
 * through SettingsHelper and the default SharedPreferences, so some checks idle the main looper
 * before reading a preference. Results of started activities are fed back with receiveResult,
 * using the very Intent that was started.
 */
package com.peltarex.launcher.setting.pref;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.LinearLayout;

import com.galaxy.launchernote9.R;
import com.peltarex.launcher.ChoseAppsActivity;
import com.peltarex.launcher.locker.UnlockPatternActivity;
import com.peltarex.launcher.setting.data.SettingsHelper;
import com.rey.material.widget.Switch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class SettingsScreensTest {
    /**
     * Robolectric's application context, used where no activity is needed, such as starting
     * SettingsActivity or building bare preferences.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Reads the title from the activity's toolbar view. It throws if the layout has no
     * android.widget.Toolbar with id toolbar or if the title is unset.
     */
    private static String title(Activity activity) {
        return ((android.widget.Toolbar) activity.findViewById(R.id.toolbar)).getTitle().toString();
    }

    /**
     * A click and a direct toggle of the row's Switch must each reach the change listener exactly
     * once, and a refusing listener must leave both the preference and the widget unchecked.
     */
    @Test
    public void switchPreferenceAsksOnceForClickAndForToggle() {
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        CheckBoxPreference preference = new CheckBoxPreference(activity, null);
        preference.setKey("pref_test");
        preference.setPersistent(false);
        final int[] asked = { 0 };
        // The listener counts its calls and always accepts, because the count is positive once
        // incremented.
        preference.setOnPreferenceChangeListener((p, value) -> ++asked[0] > 0);
        // Binding the row inflates the Switch widget, so the widget and the preference can be
        // checked against each other; a bare LinearLayout is enough as the parent.
        View row = preference.getView(null, new LinearLayout(activity));
        Switch widget = row.findViewById(android.R.id.checkbox);

        // A click asks the listener once and then syncs the widget: one call, and both end up
        // checked.
        preference.onClick();
        assertEquals(1, asked[0]);
        assertTrue(preference.isChecked());
        assertTrue(widget.isChecked());

        // Toggling the widget itself must also go through the listener, raising the count to 2 and
        // unchecking the preference.
        widget.setChecked(false);
        assertEquals(2, asked[0]);
        assertFalse(preference.isChecked());

        // With a refusing listener, neither route may change the state, and clickInProgress must
        // be false again after the refused click.
        preference.setOnPreferenceChangeListener((p, value) -> false);
        widget.setChecked(true);
        assertFalse(preference.isChecked());
        preference.onClick();
        assertFalse(preference.isChecked());
        assertFalse(preference.clickInProgress);
    }

    /**
     * Covers the toolbar title as a page is pushed and popped, the lock switch following a pattern
     * saved straight into the store, and the security entry, both before and after the activity is
     * recreated.
     */
    @Test
    public void settingsToolbarFollowsThePageAndLockFollowsTheStore() {
        // open starts SettingsActivity from the application with the origin as EXTRA_FROM; the
        // started Intent is reused so that the built activity sees that extra.
        SettingsActivity.open(app, "Draw");
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals("Draw", started.getStringExtra(SettingsActivity.EXTRA_FROM));
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class, started).setup().get();
        assertEquals("Settings", title(activity));

        clickPreference(activity, "pref_drawer_sorting");
        // Fragment commits are applied later, so pending transactions are flushed first; without
        // this the root title would still be showing.
        activity.getFragmentManager().executePendingTransactions();
        assertEquals("Sort apps", title(activity));
        // Popping the page back must restore the root title.
        activity.getFragmentManager().popBackStackImmediate();
        assertEquals("Settings", title(activity));

        assertFalse(activity.lockPreference.isChecked());
        // A pattern hash saved through SettingsHelper, bypassing the UI, must still check the lock
        // switch once queued main-looper work has run.
        SettingsHelper.savePattern(activity, SettingsHelper.KEY_LOCK_PATTERN, UnlockPatternActivity.hash("1235"));
        ShadowLooper.idleMainLooper();
        assertTrue(activity.lockPreference.isChecked());

        clickPreference(activity, "pref_security");
        assertEquals(CommonSecurityAndPrivacyPrefActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // A recreated activity must hold exactly one fragment view in its container and still have
        // a working click listener on the security entry.
        SettingsActivity recreated = Robolectric.buildActivity(SettingsActivity.class).setup().recreate().get();
        assertEquals(1, fragmentViews(recreated));
        clickPreference(recreated, "pref_security");
        assertEquals(CommonSecurityAndPrivacyPrefActivity.class.getName(),
                shadowOf(recreated).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Finds the preference in the fragment tagged SETTINGS_FRAGMENT and calls its click listener
     * directly, skipping view binding. It throws if the fragment, the preference or the listener
     * is missing.
     */
    private static void clickPreference(Activity activity, String key) {
        Preference preference = ((android.preference.PreferenceFragment) activity.getFragmentManager()
                .findFragmentByTag("SETTINGS_FRAGMENT")).findPreference(key);
        preference.getOnPreferenceClickListener().onPreferenceClick(preference);
    }

    /**
     * Both guards must refuse a key whose permission is still denied before the wrapped listener
     * runs, and pass other keys through with the wrapped listener's result.
     */
    @Test
    public void guardsRefuseKeysThatStillNeedAPermission() {
        Preference guarded = new Preference(app);
        guarded.setKey("pref_desktop_kk_color_wallpaper");
        Preference free = new Preference(app);
        free.setKey("pref_common");
        int[] calls = { 0 };
        ClickGuardListener click = new ClickGuardListener(app, p -> ++calls[0] > 0);
        ChangeGuardListener change = new ChangeGuardListener(app, (p, v) -> ++calls[0] > 0);
        // Denying SET_WALLPAPER makes the wallpaper-colour key refused; the counter stays 0
        // because neither wrapped listener is reached.
        shadowOf(app).denyPermissions(Manifest.permission.SET_WALLPAPER);
        assertFalse(click.onPreferenceClick(guarded));
        assertFalse(change.onPreferenceChange(guarded, true));
        assertEquals(0, calls[0]);
        // The unguarded key goes through both wrapped listeners, taking the counter to 2, and
        // their true result comes back.
        assertTrue(click.onPreferenceClick(free));
        assertTrue(change.onPreferenceChange(free, true));
        assertEquals(2, calls[0]);
        shadowOf(app).grantPermissions(Manifest.permission.SET_WALLPAPER);
        // Once the permission is granted the guarded key passes, and a guard with a null wrapped
        // listener still returns true.
        assertTrue(new ClickGuardListener(app, null).onPreferenceClick(guarded));
    }

    /**
     * Feeds GestureSwipeChangeListener new mode values and reads back the swipe-up entry it writes
     * to the default SharedPreferences.
     */
    @Test
    public void gestureModeRewritesSwipeUpOnlyWhenTheModeChanges() {
        CommonPrefActivity activity = Robolectric.buildActivity(CommonPrefActivity.class).setup().get();
        GestureSwipeChangeListener listener = new GestureSwipeChangeListener(activity);
        ListPreference mode = (ListPreference) activity.findPreference(SettingsHelper.KEY_GESTURE_MODE);
        android.content.SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);

        // Choosing "0" at the start is accepted but writes no swipe-up value.
        assertTrue(listener.onPreferenceChange(mode, "0"));
        assertNull(prefs.getString("pref_guesture_swipe_up", null));
        // Choosing "3" writes "13" and sets the summary to "Gesture mode 4".
        assertTrue(listener.onPreferenceChange(mode, "3"));
        assertEquals("13", prefs.getString("pref_guesture_swipe_up", null));
        assertEquals("Gesture mode 4", mode.getSummary());
        // Committing "3" as the stored mode makes the next call a change from "3" to "1", which
        // writes "8".
        prefs.edit().putString(SettingsHelper.KEY_GESTURE_MODE, "3").commit();
        assertTrue(listener.onPreferenceChange(mode, "1"));
        assertEquals("8", prefs.getString("pref_guesture_swipe_up", null));
    }

    /**
     * A request that matches an already checked switch only marks the activity changed. A request
     * to turn on an unchecked switch shows a dialog whose positive button starts a home Intent. A
     * request to turn it off starts nothing.
     */
    @Test
    public void defaultLauncherSwitchActsOnlyOnAChange() {
        CommonPrefActivity activity = Robolectric.buildActivity(CommonPrefActivity.class).setup().get();
        DefaultLauncherChangeListener listener = new DefaultLauncherChangeListener(activity);
        activity.defaultLauncherPref.setChecked(true);
        assertTrue(listener.onPreferenceChange(activity.defaultLauncherPref, true));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(activity.changed);

        activity.defaultLauncherPref.setChecked(false);
        assertTrue(listener.onPreferenceChange(activity.defaultLauncherPref, true));
        // ShadowAlertDialog returns the latest dialog shown, which here is the one the listener
        // just opened.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertFalse(dialog.isShowing());
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));

        assertTrue(listener.onPreferenceChange(activity.defaultLauncherPref, false));
        // The home Intent was already taken from the queue, so null here means turning off started
        // nothing new.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    /**
     * Walks the full lock round trip. With no pattern, a click opens UnlockPatternActivity in set
     * mode, and saving "1235" checks the switch. A second click opens it in check mode, where a
     * wrong entry keeps it open and the right one returns RESULT_OK. Delivering that result clears
     * the lock.
     */
    @Test
    public void patternLockSetsWhenNoneAndUnlocksToClear() {
        CommonPrefActivity activity = Robolectric.buildActivity(CommonPrefActivity.class).setup().get();
        PatternLockClickListener listener = new PatternLockClickListener(activity);
        // The click listener returns false, so the preference does not toggle itself; the switch
        // only follows the stored pattern.
        assertFalse(listener.onPreferenceClick(activity.lockPreference));
        Intent set = shadowOf(activity).getNextStartedActivity();
        assertTrue(set.getBooleanExtra("set", false));

        UnlockPatternActivity setter = Robolectric.buildActivity(UnlockPatternActivity.class, set).setup().get();
        ((android.widget.EditText) setter.findViewById(R.id.pattern_input)).setText("1235");
        setter.findViewById(R.id.pattern_ok).performClick();
        assertTrue(setter.isFinishing());
        // The setter has saved and finished, but the switch changes only after queued main-looper
        // work runs.
        ShadowLooper.idleMainLooper();
        assertTrue(activity.lockPreference.isChecked());

        listener.onPreferenceClick(activity.lockPreference);
        Intent unlock = shadowOf(activity).getNextStartedActivity();
        assertFalse(unlock.getBooleanExtra("set", false));
        UnlockPatternActivity checker = Robolectric.buildActivity(UnlockPatternActivity.class, unlock).setup().get();
        ((android.widget.EditText) checker.findViewById(R.id.pattern_input)).setText("1234");
        checker.findViewById(R.id.pattern_ok).performClick();
        assertFalse(checker.isFinishing());
        ((android.widget.EditText) checker.findViewById(R.id.pattern_input)).setText("1235");
        checker.findViewById(R.id.pattern_ok).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(checker).getResultCode());

        // RESULT_OK is delivered for the same unlock Intent, so the settings activity receives it
        // as the answer to that request.
        shadowOf(activity).receiveResult(unlock, Activity.RESULT_OK, null);
        ShadowLooper.idleMainLooper();
        assertFalse(SettingsHelper.isLockEnabled(activity));
        assertFalse(activity.lockPreference.isChecked());
    }

    /**
     * The common screen must not show the wallpaper behind it: FLAG_SHOW_WALLPAPER must be unset
     * and the decor background must be opaque.
     */
    @Test
    public void commonSettingsIsDrawnOnAnOpaqueBackground() {
        CommonPrefActivity activity = Robolectric.buildActivity(CommonPrefActivity.class).setup().get();
        assertEquals(0, activity.getWindow().getAttributes().flags & android.view.WindowManager.LayoutParams.FLAG_SHOW_WALLPAPER);
        assertEquals(android.graphics.PixelFormat.OPAQUE, activity.getWindow().getDecorView().getBackground().getOpacity());
    }

    /**
     * Tapping the row's Switch opens the set-pattern screen without checking the switch, and a
     * canceled result leaves both the widget and the preference off.
     */
    @Test
    public void lockSwitchTapOpensThePatternScreenAndACancelLeavesItOff() {
        CommonPrefActivity activity = Robolectric.buildActivity(CommonPrefActivity.class).setup().get();
        Switch widget = activity.lockPreference.getView(null, new LinearLayout(activity)).findViewById(android.R.id.checkbox);
        widget.performClick();
        Intent set = shadowOf(activity).getNextStartedActivity();
        assertTrue(set.getBooleanExtra("set", false));
        assertFalse(widget.isChecked());
        shadowOf(activity).receiveResult(set, Activity.RESULT_CANCELED, null);
        assertFalse(widget.isChecked());
        assertFalse(activity.lockPreference.isChecked());
    }

    /**
     * Checks the security screen's title and its two app choosers. Each opens ChoseAppsActivity
     * and stores the list returned under intent_key_apps.
     */
    @Test
    public void securityScreenStoresChosenApps() {
        CommonSecurityAndPrivacyPrefActivity activity = Robolectric
                .buildActivity(CommonSecurityAndPrivacyPrefActivity.class).setup().get();
        assertEquals("Security and privacy", title(activity));
        clickPreference(activity, SettingsHelper.KEY_HIDDEN_APPS);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(ChoseAppsActivity.class.getName(), chooser.getComponent().getClassName());
        // The hidden-apps entry is expected to store the returned list even with RESULT_CANCELED.
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_CANCELED,
                new Intent().putExtra("intent_key_apps", "a/a.Main"));
        assertEquals("a/a.Main", PreferenceManager.getDefaultSharedPreferences(activity)
                .getString(SettingsHelper.KEY_HIDDEN_APPS, null));

        clickPreference(activity, SettingsHelper.KEY_PRIVATE_FOLDER_APPS);
        chooser = shadowOf(activity).getNextStartedActivity();
        // The private-folder entry ignores the canceled result, which leaves the empty string. It
        // stores the list only on RESULT_OK.
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_CANCELED,
                new Intent().putExtra("intent_key_apps", "b/b.Main"));
        assertEquals("", SettingsHelper.getPrivateFolderApps(activity));
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK,
                new Intent().putExtra("intent_key_apps", "b/b.Main"));
        assertEquals("b/b.Main", SettingsHelper.getPrivateFolderApps(activity));
        // Recreating the activity must not stack a second fragment view.
        assertEquals(1, fragmentViews(Robolectric.buildActivity(CommonSecurityAndPrivacyPrefActivity.class).setup().recreate().get()));
    }

    /**
     * Counts the children of fragment_container; 1 means the settings fragment was added only
     * once.
     */
    private static int fragmentViews(Activity activity) {
        return ((android.view.ViewGroup) activity.findViewById(R.id.fragment_container)).getChildCount();
    }

    /**
     * The sorting screen must hold a ListPreference for pref_drawer_sort, set the height of the
     * toolbar's parent to sort_dialog_height, and keep a single fragment view after recreation.
     */
    @Test
    public void drawerSortingScreenShowsTheSortChoice() {
        DrawerSortingPrefActivity activity = Robolectric.buildActivity(DrawerSortingPrefActivity.class).setup().get();
        android.preference.PreferenceFragment fragment = (android.preference.PreferenceFragment) activity
                .getFragmentManager().findFragmentByTag("SETTINGS_FRAGMENT");
        assertTrue(fragment.findPreference("pref_drawer_sort") instanceof ListPreference);
        assertEquals(activity.getResources().getDimensionPixelSize(R.dimen.sort_dialog_height),
                ((View) activity.findViewById(R.id.toolbar).getParent()).getLayoutParams().height);
        assertEquals(1, fragmentViews(Robolectric.buildActivity(DrawerSortingPrefActivity.class).setup().recreate().get()));
    }
}
