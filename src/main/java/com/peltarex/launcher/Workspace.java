package com.peltarex.launcher;

import android.content.Context;
import android.util.AttributeSet;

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

    public long getIdForScreen(CellLayout layout) {
        int index = indexOfChild(layout);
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
        int width = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
        int height = getHeight() > 0 ? getHeight() : getResources().getDisplayMetrics().heightPixels;
        return new int[] { width / profile.numColumns * spanX, height / profile.numRows * spanY };
    }

    /**
     * Places the dragged item on the current screen at (x, y), or on the first free cells when
     * those are taken; answers false, with the out-of-space message, when the screen is full.
     */
    boolean onDrop(DragObject d, float x, float y) {
        CellLayout layout = (CellLayout) getChildAt(getDestinationPage());
        BaseItemInfo info = (BaseItemInfo) d.dragInfo;
        CellLayout.calculateSpans(info);
        int[] cell = new int[2];
        layout.pointToCell(x - (layout.getLeft() - getScrollX()), y - layout.getTop(), cell);
        if (!layout.isRegionVacant(cell[0], cell[1], info.spanX, info.spanY)
                && !layout.findCellForSpan(cell, info.spanX, info.spanY)) {
            launcher.showOutOfSpaceMessage(false);
            return false;
        }
        if (info instanceof LauncherItemInfo) {
            launcher.addAppShortcut(info.getIntent(), BaseItemInfo.CONTAINER_DESKTOP, getIdForScreen(layout),
                    cell[0], cell[1]);
            return true;
        }
        return false;
    }
}
