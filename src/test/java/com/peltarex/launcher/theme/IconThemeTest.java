/*
 * Checks the icon-pack picker and the confirmation screen that stores a chosen pack. installPack
 * registers fake activities in Robolectric's package manager under the intent actions and
 * categories that packs advertise. IconThemePicker lists them in an AlertDialog and, on a tap,
 * starts IconThemeApplyActivity with the pack's package and label as extras. That activity asks
 * for confirmation, and the positive button saves the package through SettingsHelper and finishes.
 */
package com.peltarex.launcher.theme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.widget.ListView;

import com.peltarex.launcher.setting.data.SettingsHelper;
import com.peltarex.launcher.theme.store.ThemeTabActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class IconThemeTest {
    /**
     * Robolectric's application context, whose package manager receives the fake packs.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Registers an activity named after the package plus ".Theme", with the given label and an
     * intent filter copying filterIntent's action and categories. A second call for the same
     * package adds another filter to the existing component.
     */
    private void installPack(String packageName, String label, Intent filterIntent) {
        ComponentName component = new ComponentName(packageName, packageName + ".Theme");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(component).nonLocalizedLabel = label;
        IntentFilter filter = new IntentFilter(filterIntent.getAction());
        if (filterIntent.getCategories() != null) {
            for (String category : filterIntent.getCategories()) {
                filter.addCategory(category);
            }
        }
        // CATEGORY_DEFAULT is added so the filter also matches queries that only return default
        // activities.
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(component, filter);
    }

    /**
     * One package registered under two actions must appear once: four registrations give three
     * entries.
     */
    @Test
    public void pickerListsEachPackOnceAndAppliesTheChosenOne() {
        installPack("com.example.go", "Go pack", new Intent("com.gau.go.launcherex.theme"));
        installPack("com.example.go", "Go pack", new Intent("org.adw.launcher.THEMES"));
        installPack("com.example.adw", "ADW pack", new Intent("org.adw.launcher.THEMES"));
        installPack("com.example.nova", "Nova pack", new Intent(Intent.ACTION_MAIN).addCategory("com.anddoes.launcher.THEME"));
        android.app.Activity activity = Robolectric.buildActivity(android.app.Activity.class).setup().get();

        IconThemePicker picker = new IconThemePicker();
        // useIconPacks makes the picker list installed packs. A picker without it offers a single
        // entry that opens ThemeTabActivity.
        picker.useIconPacks();
        picker.show(activity, new IconThemeSelection(activity));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ListView list = dialog.getListView();
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("ADW pack", ((ThemeItem) list.getAdapter().getItem(1)).getLabel());

        // A tap closes the dialog and passes the tapped pack's package and label to
        // IconThemeApplyActivity.
        shadowOf(list).performItemClick(1);
        assertTrue(!dialog.isShowing());
        Intent apply = shadowOf(activity).getNextStartedActivity();
        assertEquals(IconThemeApplyActivity.class.getName(), apply.getComponent().getClassName());
        assertEquals("com.example.adw", apply.getStringExtra("com.peltarex.launcher.theme.EXTRA_PKG"));
        assertEquals("ADW pack", apply.getStringExtra("com.peltarex.launcher.theme.EXTRA_NAME"));

        new IconThemePicker().show(activity, new IconThemeSelection(activity));
        ListView store = ShadowAlertDialog.getLatestAlertDialog().getListView();
        assertEquals(1, store.getAdapter().getCount());
        shadowOf(store).performItemClick(0);
        assertEquals(ThemeTabActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * The confirmation message names the pack. The positive button stores its package as the theme
     * and finishes the activity once queued main-looper work has run.
     */
    @Test
    public void confirmingStoresTheIconTheme() {
        Intent intent = new Intent(app, IconThemeApplyActivity.class)
                .putExtra("com.peltarex.launcher.theme.EXTRA_PKG", "com.example.adw")
                .putExtra("com.peltarex.launcher.theme.EXTRA_NAME", "ADW pack");
        IconThemeApplyActivity activity = Robolectric.buildActivity(IconThemeApplyActivity.class, intent).setup().get();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Apply the icons of ADW pack?", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("com.example.adw", SettingsHelper.getThemePackage(activity));
        assertTrue(activity.isFinishing());
    }
}
