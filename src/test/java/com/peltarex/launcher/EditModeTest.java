/*
 * Tests the edit-mode panel that a long press on the first workspace screen opens. It covers the
 * settings, widgets, wallpapers and apps pages, the page window and loader priority helpers, and
 * widget binding and dropping. Each test starts from a reset app state with Mail installed, enters
 * edit mode and lays out the whole window at 1080x1920, because pages build their children only
 * after a measure pass. Every tab click is followed by another layout. Results are read as started
 * intents, alert dialogs, toasts and new children on the first CellLayout. Several tests set or
 * observe package-visible fields such as pendingLoaders, currentPage and pendingWidgetState
 * directly.
 */
package com.peltarex.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Process;
import android.view.View;
import android.widget.ListView;

import com.galaxy.launchernote9.R;
import com.peltarex.host.WallpaperManagerShadow;
import com.peltarex.kkwidget.MemoryCleanerWidget;
import com.peltarex.kkwidget.rahmen.SelectRahmenActivity;
import com.peltarex.launcher.theme.store.ThemeTabActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class EditModeTest {
    private Launcher launcher;
    private EditModePagedView panel;

    @Before
    public void start() throws Exception {
        new LauncherTest().resetAppState();
        LauncherTest.installApp("com.example.mail", "Mail");
        launcher = LauncherTest.startLauncher();
        // The long press switches the launcher into edit mode, which makes the panel looked up on
        // the next line available.
        launcher.workspace.getChildAt(0).performLongClick();
        panel = launcher.findViewById(R.id.edit_mode_paged_view);
        layout();
    }

    /**
     * Measures and lays out the decor view at a fixed 1080x1920 and then runs queued main-looper
     * tasks. This lets work posted during layout, such as page building and loader results, finish
     * before assertions run.
     */
    private void layout() {
        View root = launcher.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        ShadowLooper.idleMainLooper();
    }

    private void showPage(int tab) {
        launcher.findViewById(tab).performClick();
        layout();
    }

    /**
     * Returns the first workspace screen, where the edit panel places new items in these tests.
     */
    private CellLayout screen() {
        return (CellLayout) launcher.workspace.getChildAt(0);
    }

    /**
     * Searches every WidgetPage of the panel for a cell whose widget_name text equals name; pages
     * of other types are skipped by the instanceof check in the inner loop condition. It fails the
     * test instead of returning null when nothing matches.
     */
    private PagedViewWidget widgetCell(String name) {
        for (int p = 0; p < panel.getChildCount(); p++) {
            View page = panel.getPageAt(p);
            for (int i = 0; page instanceof WidgetPage && i < ((WidgetPage) page).getChildCount(); i++) {
                PagedViewWidget cell = (PagedViewWidget) ((WidgetPage) page).getChildAt(i);
                if (name.equals(((android.widget.TextView) cell.findViewById(R.id.widget_name)).getText().toString())) {
                    return cell;
                }
            }
        }
        throw new AssertionError("no cell " + name);
    }

    @Test
    public void settingsPageOpensTheLaunchersScreensAndKeepsPrimeLocked() {
        // Before any tab is clicked, the panel holds only the settings page.
        assertEquals(1, panel.getChildCount());
        View settings = panel.getPageAt(0);
        settings.findViewById(R.id.menu_app_layout4).performClick();
        Intent wallpapers = shadowOf(launcher).getNextStartedActivity();
        assertEquals(ThemeTabActivity.class.getName(), wallpapers.getComponent().getClassName());
        // The wallpaper entry opens the theme store on its wallpapers tab, and that tab is passed
        // as a view id in the extra.
        assertEquals(R.id.tab_wallpapers, wallpapers.getIntExtra(ThemeTabActivity.EXTRA_TAB, 0));
        // This entry shows the premium offer dialog and starts no activity.
        settings.findViewById(R.id.menu_app_layout8).performClick();
        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(launcher.getString(R.string.premium_dialog_msg), shadowOf(offer).getMessage().toString());
        assertEquals(null, shadowOf(launcher).getNextStartedActivity());
    }

    @Test
    public void widgetsPagePlacesPresetsDirectlyOrAfterTheirSetup() throws Exception {
        showPage(R.id.edit_tab_widgets);
        // Previews load off the main thread. The loop polls up to 500 times at 20 ms, about ten
        // seconds in all, and idles the main looper each time so results are delivered. It stops
        // as soon as pendingLoaders is empty.
        for (int i = 0; i < 500 && !panel.pendingLoaders.isEmpty(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertNotNull(((android.widget.ImageView) widgetCell("Cleaner").findViewById(R.id.widget_preview)).getDrawable());
        // The cleaner preset needs no setup, so one click immediately appends a
        // MemoryCleanerWidget as the screen's last child.
        widgetCell("Cleaner").performClick();
        assertTrue(screen().getChildAt(screen().getChildCount() - 1) instanceof MemoryCleanerWidget);

        // The photo frame preset first starts SelectRahmenActivity. Confirming there adds exactly
        // one child, titled "Photo frame", at the old end of the child list.
        widgetCell("Photo frame").performClick();
        Intent setup = shadowOf(launcher).getNextStartedActivity();
        assertEquals(SelectRahmenActivity.class.getName(), setup.getComponent().getClassName());
        int before = screen().getChildCount();
        Robolectric.buildActivity(SelectRahmenActivity.class, setup).setup().get().findViewById(R.id.button_ok).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(before + 1, screen().getChildCount());
        assertEquals("Photo frame", ((android.widget.TextView) screen().getChildAt(before)).getText().toString());
    }

    @Test
    public void wallpapersPageSetsAColourAndOpensTheTransparentLiveWallpaper() {
        showPage(R.id.edit_tab_wallpapers);
        // With the wallpapers tab selected, the panel's content fills three pages.
        assertEquals(3, panel.getChildCount());
        ((WidgetPage) panel.getPageAt(0)).getChildAt(2).performClick();
        ListView colours = ShadowAlertDialog.getLatestAlertDialog().getListView();
        shadowOf(colours).performItemClick(2);
        assertEquals(0xFFE53935, WallpaperManagerShadow.wallpaper.getPixel(0, 0));
        assertEquals(0xFFE53935, com.peltarex.launcher.setting.data.SettingsHelper.getColorWallpaper(launcher));

        ((WidgetPage) panel.getPageAt(2)).getChildAt(0).performClick();
        Intent live = shadowOf(launcher).getNextStartedActivity();
        assertEquals("android.service.wallpaper.CHANGE_LIVE_WALLPAPER", live.getAction());
    }

    @Test
    public void appsPageAddsShortcutsAndShowsOutOfSpaceOnAFullScreen() {
        showPage(R.id.edit_tab_apps);
        DrawerChildView page = (DrawerChildView) panel.getPageAt(0);
        // The apps page holds six tiles. Below, the last tile adds the app, the fifth opens the
        // tool list and the first opens the app chooser.
        assertEquals(6, page.getChildCount());
        int before = screen().getChildCount();
        page.getChildAt(5).performClick();
        assertEquals(before + 1, screen().getChildCount());
        assertEquals("Mail", ((android.widget.TextView) screen().getChildAt(before)).getText().toString());

        // The tools tile opens a dialog that lists six tools.
        page.getChildAt(4).performClick();
        AlertDialog tools = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(6, tools.getListView().getAdapter().getCount());

        page.getChildAt(0).performClick();
        Intent chooser = shadowOf(launcher).getNextStartedActivity();
        assertEquals(ChoseAppsActivity.class.getName(), chooser.getComponent().getClassName());
        // The chooser result is a list of flattened components, each ending in a semicolon. A
        // single entry still becomes a folder holding one app, appended as the screen's last
        // child.
        shadowOf(launcher).receiveResult(chooser, android.app.Activity.RESULT_OK,
                new Intent().putExtra(ChoseAppsActivity.EXTRA_APPS, "com.example.mail/com.example.mail.Main;"));
        View folder = screen().getChildAt(screen().getChildCount() - 1);
        assertEquals(1, ((FolderIcon) folder).getFolderInfo().contents.size());

        int[] cell = new int[2];
        // Fills every free 1x1 cell, so the next add has no room and must show the out of space
        // toast.
        while (screen().findVacantCell(cell, 1)) {
            launcher.addAppShortcut(new Intent().setComponent(new ComponentName("com.example.mail", "com.example.mail.Main")),
                    BaseItemInfo.CONTAINER_DESKTOP, 0, cell[0], cell[1]);
        }
        page.getChildAt(5).performClick();
        assertEquals(launcher.getString(R.string.out_of_space), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pageWindowAndLoadPriorityFollowTheSettledPage() {
        // Ten plain views replace the pages, so the bound helpers can be checked without loading
        // any content.
        panel.removeAllViews();
        for (int i = 0; i < 10; i++) {
            panel.addView(new View(launcher));
        }
        // The window spans five pages and is clamped at both ends. Page 0 gives 0..4, page 9 gives
        // a lower bound of 5 (9 − 4), and page 5 gives 3..7, two pages on each side.
        assertEquals(0, panel.getAssociatedLowerPageBound(0));
        assertEquals(4, panel.getAssociatedUpperPageBound(0));
        assertEquals(5, panel.getAssociatedLowerPageBound(9));
        assertEquals(3, panel.getAssociatedLowerPageBound(5));
        assertEquals(7, panel.getAssociatedUpperPageBound(5));
        assertEquals(1, panel.indexToPage(8));

        // Only currentPage is set here; nextPage keeps whatever value the panel already holds.
        panel.currentPage = 2;
        // With no other page loading, every page is as near as it gets.
        assertEquals(0, panel.distanceToPage(5));
        assertEquals(Process.THREAD_PRIORITY_LESS_FAVORABLE, panel.threadPriorityForPage(5));
        panel.pendingLoaders.add(new PageLoadTask(3, PageLoadDataType.LOAD_WIDGET_PREVIEW_DATA));
        // Once a loader for page 3 is pending, page 5 is at distance 2 and its loader drops to
        // THREAD_PRIORITY_LOWEST.
        assertEquals(2, panel.distanceToPage(5));
        assertEquals(Process.THREAD_PRIORITY_LOWEST, panel.threadPriorityForPage(5));
        // Setting nextPage to 5 makes that page count as distance 0 again, even though the loader
        // for page 3 is still pending.
        panel.nextPage = 5;
        assertEquals(0, panel.distanceToPage(5));
    }

    @Test
    public void appsPageMirrorsColumnsRightToLeftAndPendingItemPicksThePage() throws Exception {
        // A second panel is built without inflation. attach connects it to the launcher and its
        // drag controller before any apps are set.
        EditModePagedView view = new EditModePagedView(launcher, null);
        view.attach(launcher, launcher.getDragController());
        // pendingPage is private, so reflection sets it to item 25 before any page exists. The
        // first measure then opens on the page that holds that item.
        java.lang.reflect.Field pending = EditModePagedView.class.getDeclaredField("pendingPage");
        pending.setAccessible(true);
        pending.set(view, 25);
        ArrayList<DrawerItem> apps = new ArrayList<DrawerItem>();
        // Forty copies of the first drawer item are enough to fill several pages.
        for (int i = 0; i < 40; i++) {
            apps.add(LauncherModel.loadDrawerItems(launcher).get(0));
        }
        view.setApps(apps);
        launcher.getDragLayer().addView(view);
        view.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        view.setContentType(ContentType.APPLICATIONS);
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        // Item 25 ends up on page 2, so that page is current right after the measure.
        assertEquals(2, view.getCurrentPage());
        DrawerChildView page = (DrawerChildView) view.getPageAt(2);
        // In RTL layout, a page's first item sits in column 3 rather than column 0, because the
        // columns are mirrored.
        CellLayout.LayoutParams first = (CellLayout.LayoutParams) page.getChildAt(0).getLayoutParams();
        assertEquals(3, first.cellX);
        // Unregisters the receivers this extra panel registered, so they do not outlive the test.
        view.unregisterReceivers();
    }

    @Test
    public void shortPressBindsAWidgetAndCleanupReleasesIt() {
        // A fake 100x100 provider is installed and binding is allowed, so the bind request
        // succeeds without a permission step.
        AppWidgetProviderInfo provider = new AppWidgetProviderInfo();
        provider.provider = new ComponentName("com.example.weather", "com.example.weather.Widget");
        provider.minWidth = 100;
        provider.minHeight = 100;
        shadowOf(AppWidgetManager.getInstance(launcher)).addInstalledProvider(provider);
        shadowOf(AppWidgetManager.getInstance(launcher)).setAllowedToBindAppWidgets(true);
        AppWidgetItemInfo info = new AppWidgetItemInfo(provider);
        View cell = new View(launcher);
        cell.setTag(info);
        // A short press leaves the state at 0 until the main looper runs posted work. The state
        // then reaches 2, with a bound host view added to the drag layer.
        panel.onShortPress(cell);
        assertEquals(0, panel.pendingWidgetState);
        ShadowLooper.idleMainLooper();
        assertEquals(2, panel.pendingWidgetState);
        View hostView = panel.pendingWidgetInfo.boundWidget;
        assertEquals(launcher.getDragLayer(), hostView.getParent());

        // Cleanup sets the state to -1, detaches the host view and clears pendingWidgetInfo.
        panel.cleanUpShortPress();
        assertEquals(-1, panel.pendingWidgetState);
        assertEquals(null, hostView.getParent());
        assertEquals(null, panel.pendingWidgetInfo);
    }

    @Test
    public void failedWidgetDropOnAFullScreenShowsOutOfSpace() {
        int[] cell = new int[2];
        while (screen().findVacantCell(cell, 1)) {
            launcher.addAppShortcut(new Intent().setComponent(new ComponentName("com.example.mail", "com.example.mail.Main")),
                    BaseItemInfo.CONTAINER_DESKTOP, 0, cell[0], cell[1]);
        }
        // With every cell taken, a failed drop of a cleaner preset must show the out of space
        // toast. It must also clear deferDragViewCleanupPostAnimation, so cleanup of the drag view
        // is not left waiting.
        PresetWidget spec = new PresetWidget(PresetWidgets.CLEANER, 5);
        DragObject drag = new DragObject();
        drag.dragInfo = new PresetItemInfo(spec);
        drag.deferDragViewCleanupPostAnimation = true;
        panel.onDropCompleted(launcher.workspace, drag, false, false);
        assertEquals(launcher.getString(R.string.out_of_space), ShadowToast.getTextOfLatestToast());
        assertFalse(drag.deferDragViewCleanupPostAnimation);
    }
}
