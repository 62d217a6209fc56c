/*
 * Loads drawer items from LauncherModel, drops the ones SettingsHelper lists as hidden, and can
 * sort them by newest install. The resulting list feeds page creation and per-page icon layout.
 * The grid is 4 x 5, so syncPages makes one DrawerChildView per 20 apps and syncPageItems inflates
 * the icons for one page. Loading happens once, on the first drawer show, or again on refreshApps;
 * each load is followed by invalidatePageData. A click goes to Launcher, and a long press hides
 * the drawer and starts a copy drag of the item's icon.
 */
package com.peltarex.launcher;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.galaxy.launchernote9.R;
import com.peltarex.launcher.setting.data.SettingsHelper;

import java.util.ArrayList;
import java.util.Collections;

/**
 * The drawer's apps, in pages of icons: the installed apps less the hidden ones, in the order the
 * drawer sorting setting picks. A tap opens an app; a long press drags it to the workspace.
 */
public class AppsCustomizePagedView extends PagedViewWithDraggableItems implements View.OnClickListener,
        IconPressedCallback, DragSource {
    public ArrayList<TabInfo> tabInfos = new ArrayList<TabInfo>();
    public String currentTabTag = AppsCustomizeTabHost.APPS_TAB_TAG;
    private AppsTab contentType = AppsTab.Applications;
    /**
     * The filtered, ordered apps. Index i sits on page i / 20, at column (i % 20) % 4 and row (i %
     * 20) / 4.
     */
    private final ArrayList<DrawerItem> apps = new ArrayList<DrawerItem>();
    /**
     * The last icon reported pressed, kept so its pressed look can be reset when another icon is
     * pressed or the drawer hides.
     */
    private PagedViewIcon pressedIcon;

    public AppsCustomizePagedView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Fixed 4 x 5 grid; the page count, letter lookup and cell positions all depend on these
        // two values.
        cellCountX = 4;
        cellCountY = 5;
    }

    public AppsTab getContentType() {
        return contentType;
    }

    public void setContentType(AppsTab type) {
        contentType = type;
        // Rebuilds the pages starting from page 0, so a new content type is shown at once.
        invalidatePageData(0, true);
    }

    public void updateCurrentTab() {
        currentTabTag = AppsCustomizeTabHost.tagForTab(contentType);
    }

    public int getPageContentWidth() {
        return getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
    }

    /** Back to the first page. */
    public void reset() {
        snapToPage(0, 0, 0);
    }

    public void onDrawerShow(Launcher launcher, boolean isFolderShowing, boolean animated) {
        // Loads only once. After setDataIsReady, later shows reuse the list until refreshApps
        // reloads it.
        if (!isDataReady()) {
            loadApps();
            setDataIsReady();
            invalidatePageData(0, !animated);
        }
    }

    public void onDrawerHide(Launcher launcher, boolean isFolderShowing, boolean animated) {
        if (pressedIcon != null) {
            pressedIcon.resetDrawableState();
        }
    }

    public void refreshApps() {
        loadApps();
        // Keeps the current page instead of jumping back to the first.
        invalidatePageData(currentPage, false);
    }

    private void loadApps() {
        // Cleared first so that a reload doesn't add duplicates.
        apps.clear();
        Context context = getContext();
        ArrayList<ComponentName> hidden = SettingsHelper.getHiddenApps(context);
        for (DrawerItem item : LauncherModel.loadDrawerItems(context)) {
            if (!hidden.contains(item.intent.getComponent())) {
                apps.add(item);
            }
        }
        // Sorts only for the setting "1"; the default "0" keeps the order LauncherModel returned.
        if ("1".equals(PreferenceManager.getDefaultSharedPreferences(context).getString("pref_drawer_sort", "0"))) {
            PackageManager pm = context.getPackageManager();
            // Compares b before a, so the newest install comes first. A package that can't be
            // found counts as 0 and sorts last.
            Collections.sort(apps, (a, b) -> Long.compare(installTime(pm, b), installTime(pm, a)));
        }
    }

    private static long installTime(PackageManager pm, DrawerItem item) {
        try {
            return pm.getPackageInfo(item.intent.getComponent().getPackageName(), 0).firstInstallTime;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /** The first page holding an app whose title starts at or after letter. */
    public int getPageForLetter(char letter) {
        for (int i = 0; i < apps.size(); i++) {
            CharSequence title = apps.get(i).title;
            if (title != null && title.length() > 0 && Character.toUpperCase(title.charAt(0)) >= letter) {
                // Example: a first match at index 23 gives 23 / 20 = page 1. Only the first
                // character is uppercased before comparing, so letter should be passed in
                // uppercase.
                return i / (cellCountX * cellCountY);
            }
        }
        // No title reaches letter: the last page, or 0 when there are no pages.
        return Math.max(0, getPageCount() - 1);
    }

    @Override
    public void syncPages() {
        removeAllViews();
        int pages = contentType == AppsTab.Applications
                ? (apps.size() + cellCountX * cellCountY - 1) / (cellCountX * cellCountY) : 0;
        for (int i = 0; i < pages; i++) {
            DrawerChildView page = new DrawerChildView((Launcher) getContext(), this, null);
            page.setGridSize(cellCountX, cellCountY);
            addView(page, new PageLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }

    @Override
    public void syncPageItems(int page, boolean immediate) {
        DrawerChildView layout = (DrawerChildView) getPageAt(page);
        layout.removeAllItems();
        int perPage = cellCountX * cellCountY;
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // The upper bound clamps the last page: page 2 of 41 apps holds index 40 only.
        for (int index = page * perPage; index < Math.min(apps.size(), (page + 1) * perPage); index++) {
            PagedViewIcon icon = (PagedViewIcon) inflater.inflate(R.layout.apps_customize_application, layout, false);
            icon.applyFromDrawerItem(apps.get(index), this);
            icon.setOnClickListener(this);
            icon.setOnLongClickListener(this);
            // Example: index 26 on page 1 is slot 6, so x = 2 and y = 1.
            int x = (index - page * perPage) % cellCountX;
            int y = (index - page * perPage) / cellCountX;
            layout.addViewToCellLayout(icon, -1, index, new CellLayout.LayoutParams(x, y, 1, 1), false);
        }
    }

    @Override
    public void onClick(View v) {
        ((Launcher) getContext()).onClick(v);
    }

    @Override
    public void iconPressed(PagedViewIcon icon) {
        // Only a different icon is reset, so pressing the same icon again keeps its state.
        if (pressedIcon != null && pressedIcon != icon) {
            pressedIcon.resetDrawableState();
        }
        pressedIcon = icon;
    }

    /** A long-pressed app leaves the drawer and is dragged onto the workspace. */
    @Override
    protected boolean beginDragging(View v) {
        // The base class may refuse first, and only app icons can be dragged.
        if (!super.beginDragging(v) || !(v instanceof PagedViewIcon)) {
            return false;
        }
        Launcher launcher = (Launcher) getContext();
        DrawerItem item = (DrawerItem) v.getTag();
        // The drawer hides before the drag starts.
        launcher.hideDrawer();
        Bitmap icon = item.iconBitmap;
        // Copy action, so the item stays in the drawer. The Point is the center of the bitmap,
        // which must be non-null.
        launcher.getDragController().startDrag(v, icon, this, item, DragController.DRAG_ACTION_COPY,
                new Point(icon.getWidth() / 2, icon.getHeight() / 2), 1f);
        return true;
    }

    @Override
    public boolean supportsFlingToDelete() {
        // Drags from the drawer can't be flung to delete, so the two callbacks below do nothing.
        return false;
    }

    @Override
    public void onFlingToDeleteCompleted() {
    }

    @Override
    public void onDropCompleted(View target, DragObject dragObject, boolean isFlingToDelete, boolean success) {
    }
}
