/*
 * Checks what the launcher puts on its home screens and keeps across a restart. It also covers the
 * search bar, the tool box, a new folder spilling onto a second screen, and the hidden apps
 * screen. Each test clears the cached LauncherAppState and installs Mail; tests that need more
 * apps install them before starting the launcher. Items are added through the launcher's own entry
 * points, such as addAppShortcut, addPresetWidgetToWorkspace and onActivityResult, and are read
 * back from the children of a CellLayout.
 */
package com.peltarex.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.galaxy.launchernote9.R;
import com.peltarex.kkwidget.MemoryCleanerWidget;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {
    /**
     * A flattened component followed by the semicolon that ends each entry in the chooser's
     * EXTRA_APPS string. The semicolon is stripped before unflattening when the component is
     * placed directly.
     */
    private static final String MAIL = "com.example.mail/com.example.mail.Main;";

    @Before
    public void start() throws Exception {
        new LauncherTest().resetAppState();
        LauncherTest.installApp("com.example.mail", "Mail");
    }

    /**
     * Collects the text of TextView children in child order. Children that are not TextViews, such
     * as the cleaner widget, are skipped, so the titles can be fewer than the child count.
     */
    private static ArrayList<String> titlesOn(CellLayout screen) {
        ArrayList<String> titles = new ArrayList<String>();
        for (int i = 0; i < screen.getChildCount(); i++) {
            if (screen.getChildAt(i) instanceof TextView) {
                titles.add(((TextView) screen.getChildAt(i)).getText().toString());
            }
        }
        return titles;
    }

    @Test
    public void placedShortcutFolderAndPresetWidgetComeBackAfterARestart() throws Exception {
        Launcher launcher = LauncherTest.startLauncher();
        // Places Mail at column 3, row 4 of screen 0.
        launcher.addAppShortcut(new Intent().setComponent(ComponentName.unflattenFromString(MAIL.replace(";", ""))),
                BaseItemInfo.CONTAINER_DESKTOP, 0, 3, 4);
        // Request code 34, given a chooser result, creates a folder holding the listed apps.
        launcher.onActivityResult(34, Activity.RESULT_OK, new Intent().putExtra(ChoseAppsActivity.EXTRA_APPS, MAIL));
        // Places a cleaner preset at cell (0, 2) with a span of 4x1.
        launcher.addPresetWidgetToWorkspace(new PresetItemInfo((PresetWidget) PresetWidgets.createPresetWidget(
                PresetWidgets.CLEANER)), BaseItemInfo.CONTAINER_DESKTOP, 0, new int[] { 0, 2 }, new int[] { 4, 1 });
        // A solid red 48x48 icon means the restored shortcut can be checked by a single pixel
        // after the restart.
        Bitmap red = Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        launcher.onActivityResult(Launcher.REQUEST_CREATE_SHORTCUT, Activity.RESULT_OK, new Intent()
                .putExtra(Intent.EXTRA_SHORTCUT_INTENT, new Intent(Intent.ACTION_DIAL))
                .putExtra(Intent.EXTRA_SHORTCUT_NAME, "Dial").putExtra(Intent.EXTRA_SHORTCUT_ICON, red));

        // Clearing the singleton and starting a new launcher forces the items to be loaded again,
        // not reused from memory. The same Launcher instance is still used afterwards only for
        // getString.
        new LauncherTest().resetAppState();
        CellLayout screen = (CellLayout) LauncherTest.startLauncher().workspace.getChildAt(0);
        // Five children are expected: the placed shortcut, the folder, the cleaner widget, the
        // Dial shortcut and the Mail shortcut for the installed app. The widget has no title, so
        // four titles remain.
        assertEquals(5, screen.getChildCount());
        assertEquals(java.util.Arrays.asList("Mail", launcher.getString(R.string.pref_folder_title), "Dial", "Mail"),
                titlesOn(screen));
        // The shortcut icon is the top compound drawable. Its centre pixel at (24, 24) must still
        // be red after the reload.
        Bitmap dial = ((FastBitmapDrawable) ((TextView) screen.getChildAt(3)).getCompoundDrawables()[1]).getBitmap();
        assertEquals(Color.RED, dial.getPixel(24, 24));
        FolderIcon folder = (FolderIcon) screen.getChildAt(1);
        assertEquals("Mail", folder.getFolderInfo().contents.get(0).title.toString());
        CellLayout.LayoutParams shortcut = (CellLayout.LayoutParams) screen.getChildAt(0).getLayoutParams();
        assertEquals(3, shortcut.cellX);
        assertEquals(4, shortcut.cellY);
        View cleaner = screen.getChildAt(2);
        assertTrue(cleaner instanceof MemoryCleanerWidget);
        assertEquals(4, ((CellLayout.LayoutParams) cleaner.getLayoutParams()).cellHSpan);
    }

    @Test
    public void searchBarStartsTheDeviceSearch() {
        Launcher launcher = LauncherTest.startLauncher();
        launcher.findViewById(R.id.search_bar).performClick();
        assertEquals(Intent.ACTION_WEB_SEARCH, shadowOf(launcher).getNextStartedActivity().getAction());
    }

    @Test
    public void toolBoxToolsOpenTheirScreensAndRoundTheCorners() {
        Launcher launcher = LauncherTest.startLauncher();
        // Long press enters edit mode. Switching to the apps tab and laying out again builds the
        // tile page.
        launcher.workspace.getChildAt(0).performLongClick();
        launcher.findViewById(R.id.edit_tab_apps).performClick();
        LauncherTest.layout(launcher);
        EditModePagedView panel = launcher.findViewById(R.id.edit_mode_paged_view);
        ((DrawerChildView) panel.getPageAt(0)).getChildAt(4).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertEquals(Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS, shadowOf(launcher).getNextStartedActivity().getAction());

        ((DrawerChildView) panel.getPageAt(0)).getChildAt(4).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(5);
        assertTrue(launcher.getDragLayer().getClipToOutline());
    }

    @Test
    public void newFolderGoesToTheNextScreenWhenTheFirstIsFull() {
        // Twenty extra apps plus Mail need two screens, so the first screen is already full when
        // the folder is created.
        for (int i = 0; i < 20; i++) {
            LauncherTest.installApp("com.example.app" + i, "App " + i);
        }
        Launcher launcher = LauncherTest.startLauncher();
        assertEquals(2, launcher.workspace.getChildCount());
        launcher.onActivityResult(34, Activity.RESULT_OK, new Intent().putExtra(ChoseAppsActivity.EXTRA_APPS, MAIL));
        CellLayout second = (CellLayout) launcher.workspace.getChildAt(1);
        // The new folder goes to the end of the second screen, not the first.
        assertTrue(second.getChildAt(second.getChildCount() - 1) instanceof FolderIcon);
    }

    @Test
    public void hiddenAppsScreenChoosesAppsHiddenFromDrawerAndHomeScreen() {
        LauncherTest.installApp("com.example.camera", "Camera");
        Launcher launcher = LauncherTest.startLauncher();
        HideAppsShowActivity hidden = Robolectric.buildActivity(HideAppsShowActivity.class).setup().get();
        ListView rows = (ListView) ((ViewGroup) hidden.findViewById(android.R.id.content)).getChildAt(0);
        // Clicking the first row starts the app chooser, and returning Mail from it marks Mail as
        // hidden.
        rows.performItemClick(rows.getAdapter().getView(0, null, rows), 0, 0);
        Intent chooser = shadowOf(hidden).getNextStartedActivity();
        assertEquals(ChoseAppsActivity.class.getName(), chooser.getComponent().getClassName());
        shadowOf(hidden).receiveResult(chooser, Activity.RESULT_OK, new Intent().putExtra(ChoseAppsActivity.EXTRA_APPS, MAIL));

        // After onResume, only Camera is left, both on the first screen and on the first drawer
        // page.
        launcher.onResume();
        assertEquals(java.util.Arrays.asList("Camera"), titlesOn((CellLayout) launcher.workspace.getChildAt(0)));
        launcher.findViewById(R.id.apps_button).performClick();
        DrawerChildView page = (DrawerChildView) ((AppsCustomizePagedView) launcher.findViewById(
                R.id.apps_customize_pane_content)).getPageAt(0);
        assertEquals(1, page.getChildCount());
        assertEquals("Camera", ((PagedViewIcon) page.getChildAt(0)).getText().toString());
    }
}
