/*
 * Keeps home screens as child CellLayouts with a parallel list of screen ids, indexed alike, so a
 * screen's id is found by its child index. addScreen and removeAllScreens change both together;
 * adding or removing children another way would put ids and pages out of step. Drops go to the
 * page a scroll is heading to, else the current one. Item sizes come from the device profile's
 * grid.
 */
package com.peltarex.launcher;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;

/**
 * The home screen pages: one CellLayout a screen, each with its screen id. Drops land on the
 * current screen.
 */
public class Workspace extends PagedView {
    private final ArrayList<Long> screenIds = new ArrayList<Long>();
    private Launcher launcher;

    public Workspace(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    void setup(Launcher launcher) {
        // Must run before addScreen or any drag, since both use launcher.
        this.launcher = launcher;
    }

    public CellLayout addScreen(long screenId) {
        DeviceProfile profile = LauncherAppState.getInstance().getDeviceProfile();
        CellLayout layout = new CellLayout(getContext(), profile.numColumns, profile.numRows);
        layout.setOnLongClickListener(launcher);
        screenIds.add(screenId);
        addView(layout, new PageLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        return layout;
    }

    void removeAllScreens() {
        screenIds.clear();
        removeAllViews();
        currentPage = 0;
        scrollTo(0, 0);
    }

    public long getIdForScreen(CellLayout layout) {
        int index = indexOfChild(layout);
        // A view that is not one of the screens gets -1.
        return index < 0 ? -1 : screenIds.get(index);
    }

    public CellLayout getScreenWithId(long screenId) {
        int index = screenIds.indexOf(screenId);
        return index < 0 ? null : (CellLayout) getChildAt(index);
    }

    /** The page a scroll is heading to, or -1 when none is. */
    public int getTargetPage() {
        return nextPage;
    }

    public int getDestinationPage() {
        return nextPage != -1 ? nextPage : currentPage;
    }

    /** The size in pixels of an item spanning spanX by spanY cells. */
    public int[] estimateItemSize(int spanX, int spanY, boolean isWidget) {
        DeviceProfile profile = LauncherAppState.getInstance().getDeviceProfile();
        // Before the first layout the width is zero, so the display size is used instead.
        int width = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
        int height = getHeight() > 0 ? getHeight() : getResources().getDisplayMetrics().heightPixels;
        // Divides before multiplying, so remainders are dropped per cell: 1080 wide, 5 columns and
        // span 3 give 216 × 3 = 648.
        return new int[] { width / profile.numColumns * spanX, height / profile.numRows * spanY };
    }

    /** A drag from the edit-mode panel begins: the panel makes way. */
    public void onDragStartedWithItem(View v) {
        // Both drag starts only switch the launcher to spring-loaded drag mode; the view and
        // preview passed in are not used.
        launcher.enterSpringLoadedDragMode();
    }

    public void onDragStartedWithPreview(ItemInfo info, Bitmap preview, boolean hasPreview) {
        launcher.enterSpringLoadedDragMode();
    }

    /** Drags the app of an apps-page icon. */
    public void beginDragShared(View v, DragSource source) {
        DrawerItem item = (DrawerItem) v.getTag();
        Bitmap icon = item.iconBitmap;
        // The drag is held at the icon's centre, so a 96-pixel icon is held at (48, 48), and the
        // item is copied rather than moved.
        launcher.getDragController().startDrag(v, icon, source, item, DragController.DRAG_ACTION_COPY,
                new Point(icon.getWidth() / 2, icon.getHeight() / 2), 1f);
    }

    /**
     * Places the dragged item on the current screen at (x, y), or on the first free cells when
     * those are taken; answers false, with the out-of-space message, when the screen is full.
     */
    boolean onDrop(DragObject d, float x, float y) {
        CellLayout layout = (CellLayout) getChildAt(getDestinationPage());
        BaseItemInfo info = (BaseItemInfo) d.dragInfo;
        // Spans are computed before anything reads info.spanX or info.spanY.
        CellLayout.calculateSpans(info);
        int[] cell = new int[2];
        // x is in workspace coordinates. Subtracting the page's left edge less the scroll gives a
        // point inside the page: with page left 1080 and scroll 1080, x 300 stays 300.
        layout.pointToCell(x - (layout.getLeft() - getScrollX()), y - layout.getTop(), cell);
        // findCellForSpan is tried only when the dropped-on cells are taken, and the out-of-space
        // message shows only when it fails too.
        if (!layout.isRegionVacant(cell[0], cell[1], info.spanX, info.spanY)
                && !layout.findCellForSpan(cell, info.spanX, info.spanY)) {
            launcher.showOutOfSpaceMessage(false);
            return false;
        }
        if (info instanceof LauncherItemInfo) {
            launcher.addAppShortcut(info.getIntent(), BaseItemInfo.CONTAINER_DESKTOP, getIdForScreen(layout),
                    cell[0], cell[1]);
            return true;
        } else if (info instanceof PresetItemInfo) {
            return launcher.addPresetWidgetToWorkspace((PresetItemInfo) info, BaseItemInfo.CONTAINER_DESKTOP,
                    getIdForScreen(layout), cell, new int[] { info.spanX, info.spanY });
        } else if (info instanceof AppWidgetItemInfo && ((AppWidgetItemInfo) info).boundWidget != null) {
            AppWidgetItemInfo widget = (AppWidgetItemInfo) info;
            return launcher.addAppWidget(widget.boundWidget.getAppWidgetId(), widget.boundWidget, cell);
        } else if (info instanceof AppItemInfo) {
            // A shortcut-making activity makes its shortcut, which then lands on the first free cell.
            ActivityInfo activity = ((AppItemInfo) info).shortcutActivityInfo;
            launcher.startActivityForResult(new Intent(Intent.ACTION_CREATE_SHORTCUT)
                    .setComponent(new ComponentName(activity.packageName, activity.name)), Launcher.REQUEST_CREATE_SHORTCUT);
            return true;
        }
        // Any other item type is refused without the out-of-space message.
        return false;
    }
}
