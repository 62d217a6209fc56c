/*
 * Holds the setup helpers the other launcher tests share, and tests the basic launcher: what
 * appears at startup, grid cell search, workspace paging and snapping, and drops onto a screen.
 * resetAppState clears the static LauncherAppState instance by reflection; it runs before each
 * test here and is called directly from the other test classes' setup. installApp registers a fake
 * launchable activity with the shadow package manager, so apps must be installed before
 * startLauncher to be loaded. startLauncher builds the activity and lays it out at 1080x1920,
 * idling the main looper so posted work has finished when it returns.
 */
package com.peltarex.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galaxy.launchernote9.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

    @org.junit.Before
    public void resetAppState() throws Exception {
        // instance is a private static field, so reflection is needed, and null is passed as the
        // target object.
        java.lang.reflect.Field instance = LauncherAppState.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    public static void installApp(String packageName, String label) {
        // The activity class is always packageName + ".Main", which matches the component strings
        // the tests build by hand.
        ComponentName component = new ComponentName(packageName, packageName + ".Main");
        android.content.pm.ActivityInfo info = shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addActivityIfNotPresent(component);
        info.nonLocalizedLabel = label;
        // The MAIN and LAUNCHER filter is what lets a launcher query find the app; the label set
        // above becomes its title.
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(component, filter);
    }

    public static Launcher startLauncher() {
        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        layout(launcher);
        return launcher;
    }

    public static void layout(Launcher launcher) {
        View root = launcher.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        ShadowLooper.idleMainLooper();
    }

    /**
     * Unlike the HomeScreenTest helper, this one casts every child, so a child that is not a
     * TextView fails with a ClassCastException.
     */
    private static ArrayList<String> titlesOn(ViewGroup screen) {
        ArrayList<String> titles = new ArrayList<String>();
        for (int i = 0; i < screen.getChildCount(); i++) {
            titles.add(((TextView) screen.getChildAt(i)).getText().toString());
        }
        return titles;
    }

    @Test
    public void startShowsWorkspaceWithInstalledApps() {
        installApp("com.example.mail", "Mail");
        installApp("com.example.camera", "Camera");
        Launcher launcher = startLauncher();
        // Both apps fit on one screen whose id is 0. They are listed Camera before Mail, not in
        // install order.
        assertEquals(1, launcher.workspace.getChildCount());
        CellLayout screen = (CellLayout) launcher.workspace.getChildAt(0);
        assertEquals(0, launcher.workspace.getIdForScreen(screen));
        assertEquals(java.util.Arrays.asList("Camera", "Mail"), titlesOn(screen));

        launcher.findViewById(R.id.apps_button).performClick();
        assertTrue(launcher.isDrawerShowing());
        launcher.onBackPressed();
        assertFalse(launcher.isDrawerShowing());
        // After the drawer closes, a long press on the screen switches the launcher into edit
        // mode.
        screen.performLongClick();
        assertTrue(launcher.isEditMode());
    }

    @Test
    public void vacantCellAndSpanSearch() {
        // A 4-column, 5-row grid. The 3x1 block at (0,0) covers columns 0–2 of row 0, and the 1x4
        // block at (0,1) covers column 0 of rows 1–4.
        CellLayout layout = new CellLayout(RuntimeEnvironment.getApplication(), 4, 5);
        int[] cell = new int[2];
        layout.addView(new View(layout.getContext()), new CellLayout.LayoutParams(0, 0, 3, 1));
        layout.addView(new View(layout.getContext()), new CellLayout.LayoutParams(0, 1, 1, 4));
        // The first free 1x1 cell in scan order is (3, 0), the last column of row 0.
        assertTrue(layout.findVacantCell(cell, 1));
        assertEquals(3, cell[0]);
        assertEquals(0, cell[1]);
        // A 3x4 area fits only at (1,1), covering columns 1–3 of rows 1–4. No 4-wide span fits,
        // because column 0 is taken in every row. An impossible 3x5 span returns false even with a
        // null output array.
        assertTrue(layout.findCellForSpan(cell, 3, 4));
        assertEquals(1, cell[0]);
        assertEquals(1, cell[1]);
        assertFalse(layout.findCellForSpan(cell, 4, 1));
        assertFalse(layout.findCellForSpan(null, 3, 5));

        // Filling columns 1–3 of rows 1–4 and the cell at (3,0) leaves no cell free.
        layout.addView(new View(layout.getContext()), new CellLayout.LayoutParams(1, 1, 3, 4));
        layout.addView(new View(layout.getContext()), new CellLayout.LayoutParams(3, 0, 1, 1));
        assertFalse(layout.findVacantCell(cell, 1));
    }

    @Test
    public void snappingAndAssociatedPageBounds() {
        Launcher launcher = startLauncher();
        Workspace workspace = launcher.workspace;
        // Adds screens 1 and 2, giving three pages, each 1080 wide.
        workspace.addScreen(1);
        workspace.addScreen(2);
        workspace.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        workspace.layout(0, 0, 1080, 1600);
        // The bounds are clamped to the pages that exist: page 0 gives 0..1, and page 2 has an
        // upper bound of 2.
        assertEquals(0, workspace.getAssociatedLowerPageBound(0));
        assertEquals(1, workspace.getAssociatedUpperPageBound(0));
        assertEquals(2, workspace.getAssociatedUpperPageBound(2));

        // snapToPage only starts a scroll. The target becomes 2 while the current page stays 0
        // until the animation runs.
        workspace.snapToPage(2);
        assertEquals(2, workspace.getTargetPage());
        assertEquals(0, workspace.getCurrentPage());
        assertTrue(workspace.isPageMoving());
        // Advancing the looper one second finishes the scroll. The target resets to -1, and
        // scrollX is 2 × 1080 = 2160.
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals(-1, workspace.getTargetPage());
        assertEquals(2, workspace.getDestinationPage());
        assertEquals(2160, workspace.getScrollX());
        // The out-of-range page 7, with zero duration, ends on page 2, the last page.
        workspace.snapToPage(7, 0, 0);
        assertEquals(2, workspace.getCurrentPage());
    }

    @Test
    public void dropOnFullScreenFails() {
        Launcher launcher = startLauncher();
        CellLayout screen = (CellLayout) launcher.workspace.getChildAt(0);
        Intent app = new Intent().setComponent(new ComponentName("com.example", "com.example.Main"));
        int[] cell = new int[2];
        // With no apps installed, this fills every cell with a 1x1 shortcut, so the 4x5 grid ends
        // up holding 20 children.
        while (screen.findVacantCell(cell, 1)) {
            launcher.addAppShortcut(app, BaseItemInfo.CONTAINER_DESKTOP, 0, cell[0], cell[1]);
        }
        // result[0] holds the success flag given to onDropCompleted and starts as true, so a false
        // value can only come from the callback. result[1] records that the callback ran.
        final boolean[] result = { true, false };
        DragSource source = new DragSource() {
            public boolean supportsFlingToDelete() {
                return false;
            }

            public void onFlingToDeleteCompleted() {
            }

            public void onDropCompleted(View target, DragObject d, boolean fling, boolean success) {
                result[0] = success;
                result[1] = true;
            }
        };
        LauncherItemInfo item = new LauncherItemInfo();
        item.intent = app;
        launcher.getDragController().startDrag(screen.getChildAt(0), Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888),
                source, item, DragController.DRAG_ACTION_COPY, new Point(), 1f);
        assertTrue(launcher.getDragController().isDragging());
        // A drop on the full screen returns false, tells the source it failed, leaves the count at
        // 20 and shows the out of space toast.
        assertFalse(launcher.getDragController().drop(100, 100));
        assertTrue(result[1]);
        assertFalse(result[0]);
        assertEquals(20, screen.getChildCount());
        assertEquals(launcher.getString(R.string.out_of_space), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void dropPlacesShortcutOnTouchedCell() {
        Launcher launcher = startLauncher();
        CellLayout screen = (CellLayout) launcher.workspace.getChildAt(0);
        LauncherItemInfo item = new LauncherItemInfo();
        item.intent = new Intent().setComponent(new ComponentName("com.example", "com.example.Main"));
        DragSource source = new DragSource() {
            public boolean supportsFlingToDelete() {
                return false;
            }

            public void onFlingToDeleteCompleted() {
            }

            public void onDropCompleted(View target, DragObject d, boolean fling, boolean success) {
            }
        };
        launcher.getDragController().startDrag(screen, Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888),
                source, item, DragController.DRAG_ACTION_COPY, null, 1f);
        // A cell's size comes from the 4x5 grid. The drop point lies 5 px inside cell (2, 3),
        // shifted down by the workspace's top.
        int cellWidth = screen.getWidth() / 4;
        int cellHeight = screen.getHeight() / 5;
        assertTrue(launcher.getDragController().drop(cellWidth * 2 + 5, launcher.workspace.getTop() + cellHeight * 3 + 5));
        // The screen starts empty when no app is installed, so child 0 is the dropped shortcut,
        // and its tag must be set.
        CellLayout.LayoutParams lp = (CellLayout.LayoutParams) screen.getChildAt(0).getLayoutParams();
        assertEquals(2, lp.cellX);
        assertEquals(3, lp.cellY);
        assertNotNull(screen.getChildAt(0).getTag());
    }
}
