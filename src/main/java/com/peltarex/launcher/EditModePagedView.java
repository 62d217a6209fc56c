/*
 * Runs the edit-mode panel of the launcher as a paged view that shows one of four content kinds,
 * chosen by contentType: app and folder entries, widget cards, wallpaper choices, or a single
 * settings page. syncPages rebuilds empty page views from the counts that updatePageCounts derives
 * from appList, widgetList and wallpaperList, and syncPageItems then fills one page at a time.
 * Widget previews are generated on the thread pool by PageLoadTask, tracked in pendingLoaders and
 * re-prioritised as the user scrolls. Taps add items to the current workspace screen or open
 * pickers, long presses start drags through DragController, and short presses on app widgets
 * pre-bind them through posted runnables that pendingWidgetState tracks. attach must run before
 * any of this, because nearly every path reads launcher.
 */
package com.peltarex.launcher;

import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.app.AlertDialog;
import android.appwidget.AppWidgetHostView;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Process;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.colorpicker.ColorPickerPreference;
import com.galaxy.launchernote9.R;
import com.peltarex.stats.EventLogger;
import com.peltarex.kkwidget.clock.ClockSettingActivity;
import com.peltarex.kkwidget.freestyle.FreeStyleSelectStyleActivity;
import com.peltarex.kkwidget.kkcontact.ContactWidgetConstants;
import com.peltarex.kkwidget.kkcontact.ContactsSelectActivity;
import com.peltarex.kkwidget.rahmen.RahmenConstants;
import com.peltarex.kkwidget.rahmen.SelectRahmenActivity;
import com.peltarex.launcher.setting.data.SettingsHelper;
import com.peltarex.launcher.usage.AppFilterManager;
import com.peltarex.launcher.util.AppInstallUtil;
import com.peltarex.launcher.util.SettingsSummaryParser;
import com.peltarex.launcher.util.Slog;
import com.peltarex.wallpaper.KKLiveWallpaper;
import com.peltarex.wallpaper.TransparentWpaperService;
import com.peltarex.wallpaper.WallpaperInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Acts as the click, key, drag-source, pressed-icon and short-press handler for every item view it
 * inflates, so each callback must first tell the kind of view or tag it received before casting.
 */
public class EditModePagedView extends PagedViewWithDraggableItems implements View.OnClickListener,
        View.OnKeyListener, DragSource, IconPressedCallback, ShortPressListener {
    /**
     * Default-preferences flag. Once it is true, tapping the super-folder entry skips the intro
     * dialog and goes straight to the app chooser.
     */
    private final static String superFolderIntroKey = "KEY_EVER_INTRO_SUPER_FOLDER";

    /**
     * Page counts for each content kind, derived by updatePageCounts; syncPages reads them to
     * decide how many page views to create, and getCurrentPageDescription reads them as the total.
     */
    private int appsPageCount;
    private int widgetPageCount;
    private int wallpaperPageCount;
    private int settingPageCount;
    /**
     * When true, onSyncWidgetPageItems queues finished preview data in deferredWidgets instead of
     * applying it to the page.
     */
    boolean deferBinds;
    private Toast toast;
    /**
     * Created lazily in the first data-ready onMeasure, so it is null before then; widget binding
     * and drag previews both depend on it.
     */
    WidgetPreviewLoader previewRenderer;
    /**
     * Holds the tapped preset item whenever a configuration activity is started for a frame,
     * contact, free-style or analog clock preset.
     */
    PresetItemInfo pendingWidgetTag;
    Launcher launcher;
    private DragController dragController;
    private PagedViewIcon pressedIcon;
    private int contentWidth;
    private int contentHeight;
    /**
     * Starts as the settings page; the constructor switches it to applications for some drawer
     * styles, and setContentType changes it later.
     */
    int contentType = ContentType.SETTINGS;
    /**
     * A value of -1 means none. In onMeasure, values below appList.size() are read as an app index
     * and larger ones as an offset into the widget list; onPageEndMoving resets it to -1.
     */
    private int pendingPage = -1;
    /**
     * Posted by onShortPress for widgets without a configure activity, and removed in
     * cleanupWidgetPreloading if the pre-bind is abandoned before they run.
     */
    private Runnable pendingConfigRunnable = null;
    private Runnable pendingBindRunnable = null;
    // -1 idle, 0 bind requested, 1 bound, 2 inflated
    int pendingWidgetState = -1;
    /**
     * -1 means no app-widget id is held. In states 1 and 2, cleanupWidgetPreloading deletes this
     * id from the widget host when the widget was not added.
     */
    int pendingWidgetId = -1;
    /**
     * A copy of the short-pressed widget's tag. beginDragging refuses to drag an app widget while
     * this is null.
     */
    AppWidgetItemInfo pendingWidgetInfo = null;
    /**
     * True from the start of a widget drag until onDropCompleted, so cleanUpShortPress leaves the
     * pre-bound widget in place during the drag.
     */
    private boolean widgetDragging = false;
    /**
     * Both deferred queues are emptied by cancelPendingLoaders, so queued data is dropped whenever
     * loaders are cancelled.
     */
    ArrayList deferredWidgets = new ArrayList();
    ArrayList deferredApps = new ArrayList();
    /**
     * Reused output rectangle for getWidgetSizeRanges. onShortPress reads left and top as the
     * minimum width and height and right and bottom as the maximum width and height.
     */
    private Rect widgetPadding = new Rect();
    ZInterpolator zInterpolator = new ZInterpolator();
    ScrollAlphaInterpolator leftAlphaInterpolator = new ScrollAlphaInterpolator();
    RotationInterpolator leftRotationInterpolator = new RotationInterpolator();
    RotationInterpolator rightRotationInterpolator = new RotationInterpolator();
    ScaleInterpolator leftScaleInterpolator = new ScaleInterpolator();
    ScaleInterpolator rightScaleInterpolator = new ScaleInterpolator();
    ScrollAlphaInterpolator rightAlphaInterpolator = new ScrollAlphaInterpolator();
    /**
     * Registered for four broadcast actions in attach and unregistered as one receiver in
     * unregisterReceivers.
     */
    private BroadcastReceiver appReceiver = new WidgetCreatedReceiver(this);
    private final LayoutInflater inflater;
    private final PackageManager packageManager;
    protected IconCache iconProvider;
    /**
     * Reused in beginDragging to draw a shortcut icon into a fresh bitmap. Its bitmap is detached
     * after each use so the drawn bitmap can be recycled.
     */
    private Canvas previewCanvas;
    /**
     * Preview tasks that are still running or queued. Entries are removed when cancelled, and
     * their pages are marked dirty for rebinding.
     */
    ArrayList<PageLoadTask> pendingLoaders;
    /**
     * The three item lists hold mixed types, so binding and click code dispatch on instanceof
     * rather than relying on one element type.
     */
    ArrayList<Object> appList;
    ArrayList<Object> widgetList;
    ArrayList<Object> wallpaperList;
    /**
     * Wallpaper pages use a 3 by 1 grid with a 5 pixel gap, so each page shows three choices side
     * by side.
     */
    private int wallpaperGap;
    private int wallpaperCols;
    private int wallpaperRows;
    /**
     * Widget pages use a 2 by 2 grid, with both margins equal to the device edge margin, so four
     * cards fit on each page.
     */
    private int widgetMarginV;
    private int widgetMarginH;
    private int widgetCols;
    private int widgetRows;
    /**
     * A scratch cell layout that onMeasure pads and measures with the content size.
     */
    PagedViewCellLayout measureLayout;

    /**
     * Builds the fixed item lists and grid sizes up front, so widgetList is never empty even
     * before setApps; the launcher-dependent parts wait for attach and onMeasure.
     */
    public EditModePagedView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflater = LayoutInflater.from(context);
        packageManager = context.getPackageManager();
        iconProvider = LauncherAppState.getInstance().getIconCache();
        previewCanvas = new Canvas();
        pendingLoaders = new ArrayList<PageLoadTask>();
        appList = new ArrayList<Object>();

        // Starts from a copy of the shared preset list, so the inserts and additions below do not
        // change the list PresetWidgets returns.
        widgetList = new ArrayList<Object>(PresetWidgets.getPresetWidgets());
        // Each extra preset is created with item type 5 and given its default span and the minimum
        // span used by findWidgetSpace and drag sizing. For example, this one occupies 4 by 3
        // cells.
        PresetWidget presetWidget = new PresetWidget(8087, 5);
        presetWidget.spanX = 4;
        presetWidget.spanY = 3;
        presetWidget.minSpanX = PresetWidgets.DEFAULT_MIN_SPAN.x;
        presetWidget.minSpanY = PresetWidgets.DEFAULT_MIN_SPAN.y;
        widgetList.add(presetWidget);
        presetWidget = new PresetWidget(8088, 5);
        presetWidget.spanX = 1;
        presetWidget.spanY = 1;
        presetWidget.minSpanX = PresetWidgets.DEFAULT_MIN_SPAN.x;
        presetWidget.minSpanY = PresetWidgets.DEFAULT_MIN_SPAN.y;
        widgetList.add(presetWidget);
        presetWidget = new PresetWidget(8089, 5);
        presetWidget.spanX = 4;
        presetWidget.spanY = 1;
        // The switch preset takes its minimum size from the switch-specific constant rather than
        // the default one.
        presetWidget.minSpanX = PresetWidgets.SWITCH_MIN_SPAN.x;
        presetWidget.minSpanY = PresetWidgets.SWITCH_MIN_SPAN.y;
        widgetList.add(presetWidget);
        presetWidget = new PresetWidget(8091, 5);
        presetWidget.spanX = 4;
        presetWidget.spanY = 4;
        presetWidget.minSpanX = PresetWidgets.DEFAULT_MIN_SPAN.x;
        presetWidget.minSpanY = PresetWidgets.DEFAULT_MIN_SPAN.y;
        widgetList.add(presetWidget);
        presetWidget = new PresetWidget(8090, 5);
        presetWidget.spanX = 2;
        presetWidget.spanY = 2;
        presetWidget.minSpanX = PresetWidgets.DEFAULT_MIN_SPAN.x;
        presetWidget.minSpanY = PresetWidgets.DEFAULT_MIN_SPAN.y;
        widgetList.add(presetWidget);
        presetWidget = new PresetWidget(PresetWidgets.BOOST, 5);
        presetWidget.spanX = 1;
        presetWidget.spanY = 1;
        presetWidget.minSpanX = PresetWidgets.DEFAULT_MIN_SPAN.x;
        presetWidget.minSpanY = PresetWidgets.DEFAULT_MIN_SPAN.y;
        widgetList.add(presetWidget);
        presetWidget = new PresetWidget(PresetWidgets.DIGITAL_CLOCK, 5);
        presetWidget.spanX = 4;
        presetWidget.spanY = 1;
        // The digital clock preset uses its own minimum span constant.
        presetWidget.minSpanX = PresetWidgets.DIGITAL_CLOCK_MIN_SPAN.x;
        presetWidget.minSpanY = PresetWidgets.DIGITAL_CLOCK_MIN_SPAN.y;
        widgetList.add(presetWidget);

        // Each add at index 0 pushes earlier inserts right, so adding -1002, then -1001, then
        // -1000 leaves them in the order -1000, -1001, -1002 at indices 0 to 2, ahead of every
        // other widget card.
        widgetList.add(0, PresetWidgets.createPresetWidget(-1002));
        widgetList.add(0, PresetWidgets.createPresetWidget(-1001));
        widgetList.add(0, PresetWidgets.createPresetWidget(-1000));

        // Copied so that later list changes here do not touch the list the wallpaper class
        // returns.
        wallpaperList = new ArrayList<Object>(KKLiveWallpaper.getWallpapers());
        wallpaperGap = 5;
        wallpaperCols = 3;
        wallpaperRows = 1;

        // The horizontal and vertical gaps between widget cards both equal the device profile's
        // edge margin in pixels.
        widgetMarginV = LauncherAppState.getInstance().getDynamicGrid().getDeviceProfile().edgeMarginPx;
        widgetMarginH = widgetMarginV;

        widgetCols = 2;
        widgetRows = 2;

        measureLayout = new PagedViewCellLayout(getContext());

        // Adjacent pages are not faded in while paging.
        fadeInAdjacentScreens = false;
        // Drawer styles 2, 3 and 4 open the panel on the applications content. Any other style
        // keeps the settings page and resets the launcher to its default drawer style.
        int type = SettingsHelper.getDrawerStyle(context);
        if (type == 2 || type == 4 || type == 3) {
            contentType = ContentType.APPLICATIONS;
        } else {
            Launcher.applyDefaultDrawerStyle();
        }

        // On API 16 and above, an auto setting is raised to yes so accessibility services see the
        // panel and its page descriptions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            if (getImportantForAccessibility() == View.IMPORTANT_FOR_ACCESSIBILITY_AUTO) {
                setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
            }
        }
    }

    /**
     * Shows a notice that the private folder cannot be removed. The positive button has no
     * listener, so tapping it only dismisses the dialog.
     */
    public static void showUnremovableFolderDialog(Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.HoloLightAlertDialog);
        builder.setTitle(R.string.notice);
        builder.setMessage(R.string.private_folder_unremove_dialog_msg);
        builder.setPositiveButton(context.getString(R.string.got_it), null);
        builder.show();
    }

    /**
     * Forwards to the paged-view base, which keeps its per-page bookkeeping when a page is added.
     */
    @Override
    public void onChildViewAdded(View parent, View child) {
        super.handleChildViewAdded(child);
    }

    /**
     * Changes only the direct children of parent, not deeper descendants.
     */
    private static void setChildrenVisibility(ViewGroup parent, int visibility) {
        for (int i = 0, count = parent.getChildCount(); i < count; i++) {
            View view = parent.getChildAt(i);
            view.setVisibility(visibility);
        }
    }

    /**
     * Static so helper classes can request preview loading for a page. Tasks outside the
     * associated window of the current page are cancelled and dropped, and tasks inside it get a
     * fresh priority before the new task is queued on the thread pool.
     */
    static void prepareLoadWidgetPreviewsTask(EditModePagedView view, int page, ArrayList widgets, int cellWidth,
            int cellHeight) {
        // Cancel the tasks whose pages are out of the associated range, update the others
        Iterator<PageLoadTask> iter = view.pendingLoaders.iterator();
        while (iter.hasNext()) {
            PageLoadTask task = iter.next();
            int taskPage = task.page;
            if (taskPage >= view.getAssociatedLowerPageBound(view.currentPage)
                    && taskPage <= view.getAssociatedUpperPageBound(view.currentPage)) {
                task.threadPriority = view.threadPriorityForPage(taskPage);
                continue;
            }
            // cancel(false) does not interrupt a running task; loadWidgetPreviewsInBackground
            // notices the cancellation at its next item and stops.
            task.cancel(false);
            iter.remove();
        }
        // The background callback receives a delay of 200 ms per page of distance. A result of 2
        // gives 400 ms, and the current page gives 0, so the nearest pages load first.
        int sleepMs = Math.max(0, view.distanceToPage(page) * 200);
        PageLoadData pageData = new PageLoadData(page, widgets, cellWidth, cellHeight,
                new PreviewLoadBackgroundCallback(view, sleepMs), new PreviewLoadPostCallback(view),
                view.previewRenderer);
        PageLoadTask task = new PageLoadTask(page, PageLoadDataType.LOAD_WIDGET_PREVIEW_DATA);
        task.threadPriority = view.threadPriorityForPage(page);
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new PageLoadData[] { pageData });
        view.pendingLoaders.add(task);
    }

    /**
     * Applies previews produced in the background. The i-th bitmap goes to the i-th child of the
     * page, so the page's children must be in the same order as data.items.
     */
    static void onSyncWidgetPageItems(EditModePagedView view, PageLoadData data) {
        if (view.deferBinds) {
            // Deferred data is kept without cleanup, because it still has to be applied later.
            view.deferredWidgets.add(data);
        } else {
            try {
                // The page may have been rebuilt as another kind by the time this runs, so the
                // instanceof check skips pages that are no longer widget pages.
                View pageView = view.getPageAt(data.page);
                if (pageView instanceof WidgetPage) {
                    WidgetPage layout = (WidgetPage) pageView;
                    int count = data.items.size();
                    Resources res = view.launcher.getResources();
                    for (int i = 0; i < count; i++) {
                        PagedViewWidget widget = (PagedViewWidget) layout.getChildAt(i);
                        // A null child means the page holds fewer views than items, and that
                        // preview is skipped.
                        if (widget != null) {
                            Bitmap preview = (Bitmap) data.generatedImages.get(i);
                            widget.applyPreview(new FastBitmapDrawable(preview), false);
                            widget.setLabelColor(res.getColor(android.R.color.white));
                        }
                    }
                    // Once the previews are in, hardware layers are refreshed for the visible
                    // pages and every remaining loader is re-prioritised against the current page.
                    view.enableHwLayersOnVisiblePages();
                    for (PageLoadTask task : view.pendingLoaders) {
                        task.threadPriority = view.threadPriorityForPage(task.page);
                    }
                }
            } finally {
                // Runs even if a cast above throws, so the data is always cleaned up once it has
                // been handled.
                data.cleanup(false);
            }
        }
    }

    /**
     * Runs on a pool thread. The priority is reapplied before each item, so changes that
     * snapToPage makes to task.threadPriority take effect while the loop is running.
     */
    static void loadWidgetPreviewsInBackground(EditModePagedView view, PageLoadTask task, PageLoadData data) {
        if (task != null) {
            Process.setThreadPriority(task.threadPriority);
        }
        ArrayList items = data.items;
        ArrayList images = data.generatedImages;
        int count = items.size();
        for (int i = 0; i < count; i++) {
            if (task != null) {
                // On cancellation it returns with the images only partly filled. The index of each
                // generated image still matches its item.
                if (task.isCancelled()) {
                    return;
                }
                Process.setThreadPriority(task.threadPriority);
            }
            images.add(view.previewRenderer.generatePreview(items.get(i)));
        }
    }

    /**
     * Gives static helper code access to the private placement method.
     */
    static boolean placePresetWidget(EditModePagedView view, PresetWidget widgetSpec, Object obj, int[] coords) {
        return view.placeWidgetOnWorkspace(widgetSpec, obj, coords);
    }

    /**
     * Checks whether the current workspace screen has room for at least minSpanX by minSpanY
     * cells. It returns false on a negative screen id, a missing layout or lack of room, and only
     * the last case shows the out-of-space message; the cell it finds is not kept.
     */
    private boolean findWidgetSpace(int spanX, int spanY, final int minSpanX, final int minSpanY) {
        final int[] cellXY = { spanX, spanY };
        Workspace workspace = launcher.workspace;
        int workspaceCurrentPage = workspace.getTargetPage();
        // A target page of -1 means no page change is pending, so the destination page is used
        // instead. The same fallback appears in every method here that looks up the workspace
        // screen.
        if (workspaceCurrentPage == -1) {
            workspaceCurrentPage = workspace.getDestinationPage();
        }
        CellLayout layout = (CellLayout) workspace.getChildAt(workspaceCurrentPage);
        long screenId = workspace.getIdForScreen(layout);

        if (screenId < 0) {
            return false;
        }

        // Looks the layout up again by screen id through the launcher, and gives up if no desktop
        // layout exists for that id.
        layout = launcher.getCellLayout(BaseItemInfo.CONTAINER_DESKTOP, screenId);
        if (layout == null) {
            return false;
        }

        if (!layout.findCellForSpan(cellXY, minSpanX, minSpanY)) {
            launcher.showOutOfSpaceMessage(launcher.isHotseatLayout(layout));
            return false;
        }
        return true;
    }

    /**
     * Adds a preset widget to the current workspace screen with the preset's spans and returns
     * what the launcher reports. The statistics event is chosen from the preset id and is sent
     * even when the add fails.
     */
    private boolean placeWidgetOnWorkspace(PresetWidget widgetSpec, Object obj, int[] coords) {
        boolean result = false;
        int spanX = widgetSpec.spanX;
        int spanY = widgetSpec.spanY;

        Workspace workspace = launcher.workspace;
        int workspaceCurrentPage = workspace.getTargetPage();
        if (workspaceCurrentPage == -1) {
            workspaceCurrentPage = workspace.getDestinationPage();
        }
        CellLayout layout = (CellLayout) workspace.getChildAt(workspaceCurrentPage);
        long screenId = workspace.getIdForScreen(layout);

        if (screenId < 0) {
            return false;
        }

        // When the caller gives no cell, {-1, -1} is passed as the cell to the launcher.
        int[] cellXY = (coords == null) ? new int[] { -1, -1 } : coords;
        result = launcher.addPresetWidgetToWorkspace((PresetItemInfo) obj, BaseItemInfo.CONTAINER_DESKTOP, screenId, cellXY,
                new int[] { spanX, spanY });

        // statistics
        String log = null;
        switch (widgetSpec.id) {
            case PresetWidgets.CLEANER:
                log = "KKCleaner";
                break;
            case 8081:
                log = "KKSearch";
                break;
            case 8083:
                log = "KKWeather";
                break;
            case 8087:
                log = "KKFrame";
                break;
            case 8088:
            case 8089:
                log = "KKSwitch";
                break;
            case 8090:
                log = "KKAnalogClock";
                break;
            case 8091:
                log = "KKFreeStyle";
                break;
            case PresetWidgets.BOOST:
                log = "KKBoost";
                break;
            case PresetWidgets.DIGITAL_CLOCK:
                log = "KKDigitalClock";
                break;
            default:
                break;
        }
        if (log != null) {
            EventLogger.logEvent(launcher, "EditModePageView", "Widget_" + log);
        }

        return result;
    }

    /**
     * The arguments may come in either order and are clamped to existing children. For example,
     * (5, 3) with four children becomes the range 3 to 3. Only cell layouts and widget pages are
     * touched.
     */
    private void enableDrawingCacheRange(int firstPage, int lastPage) {
        if (firstPage > lastPage) {
            int temp = lastPage;
            lastPage = firstPage;
            firstPage = temp;
        }
        int childCount = getChildCount();
        int start = Math.max(firstPage, 0);
        int end = Math.min(lastPage, childCount - 1);
        for (int i = start; i <= end; i++) {
            View child = getChildAt(i);
            if (child instanceof CellLayout) {
                CellLayout layout = ((CellLayout) child);
                layout.setChildrenDrawnWithCacheEnabled(true);
                layout.setChildrenDrawingCacheEnabled(true);
            } else if (child instanceof WidgetPage) {
                WidgetPage widgetPage = ((WidgetPage) child);
                widgetPage.setChildrenDrawnWithCacheEnabled(true);
                widgetPage.setChildrenDrawingCacheEnabled(true);
            }
        }
    }

    /**
     * Undoes a short-press pre-bind according to how far it got. State 0 removes the runnables
     * that have not run yet, state 1 also deletes the allocated widget id, and state 2 deletes the
     * id and removes the inflated host view from the drag layer. When widgetWasAdded is true,
     * nothing is undone and only the tracking fields are reset.
     */
    private void cleanupWidgetPreloading(boolean widgetWasAdded) {
        if (!widgetWasAdded) {
            final AppWidgetItemInfo pendingWidget = pendingWidgetInfo;
            pendingWidgetInfo = null;
            // State 0 removes both runnables; state 1 removes only the config runnable, as the
            // bind has already happened by then.
            if (pendingWidgetState == 0) {
                removeCallbacks(pendingBindRunnable);
                removeCallbacks(pendingConfigRunnable);
            } else if (pendingWidgetState == 1) {
                if (pendingWidgetId != -1) {
                    launcher.getAppWidgetHost().deleteAppWidgetId(pendingWidgetId);
                }
                removeCallbacks(pendingConfigRunnable);
            } else if (pendingWidgetState == 2) {
                if (pendingWidgetId != -1) {
                    launcher.getAppWidgetHost().deleteAppWidgetId(pendingWidgetId);
                }
                final AppWidgetHostView view = pendingWidget.boundWidget;
                launcher.getDragLayer().removeView(view);
            }
        }
        // These resets always run, so after any call the next short press starts from the idle
        // state.
        pendingWidgetState = -1;
        pendingWidgetId = -1;
        pendingWidgetInfo = null;
        PagedViewWidget.resetShortPressTarget();
    }

    /**
     * Forcing, or paging in progress, gives the visible pages hardware layers. Otherwise each cell
     * layout and widget page drops its layer on API 16 and above and keeps a hardware layer below
     * that.
     */
    private void updateLayerTypes(boolean force) {
        if (force || isPageMoving()) {
            enableHwLayersOnVisiblePages();
        } else {
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (child instanceof CellLayout) {
                    CellLayout layout = ((CellLayout) child);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        layout.enableHardwareLayers(false);
                    } else {
                        layout.enableHardwareLayers(true);
                    }
                } else if (child instanceof WidgetPage) {
                    WidgetPage widgetPage = ((WidgetPage) child);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        widgetPage.setLayerType(View.LAYER_TYPE_NONE, null);
                    } else {
                        widgetPage.setLayerType(View.LAYER_TYPE_HARDWARE, null);
                    }
                }
            }
        }
    }

    /**
     * Fills one drawer page from appList. Example with a 4 by 3 grid: page 1 covers indices 12 up
     * to min(24, size), and index 17 lands at x 1, y 1. In right-to-left layouts the column
     * becomes 4 - 1 - 1 = 2.
     */
    private void bindAppsPage(int page) {
        final boolean isRTL = isLayoutRtl();
        final int itemsPerPage = cellCountX * cellCountY;
        int offset = page * itemsPerPage;
        int numItemsToLoad = Math.min(offset + itemsPerPage, appList.size());

        // Load the apps
        final int startIndex = offset;
        final int endIndex = numItemsToLoad;

        DrawerChildView drawerChildView = (DrawerChildView) getPageAt(page);
        // Clears the page first, so binding the same page twice does not duplicate icons.
        drawerChildView.removeAllItems();

        Resources res = launcher.getResources();

        for (int index = startIndex; index < endIndex; ++index) {
            DrawerItem info = null;
            boolean canCast = true;
            // Entries that are not drawer items fail the cast and are skipped, which leaves their
            // cells empty.
            try {
                info = (DrawerItem) appList.get(index);
            } catch (Exception cc) {
                canCast = false;
            }

            if (canCast && info != null) {
                final PagedViewIcon icon = (PagedViewIcon) inflater.inflate(R.layout.apps_customize_application,
                        drawerChildView, false);
                icon.applyFromDrawerItem(info, this);
                icon.setOnClickListener(this);
                icon.setOnKeyListener(this);
                icon.setTextColor(res.getColor(android.R.color.white));
                int x = (index - startIndex) % cellCountX;
                int y = (index - startIndex) / cellCountX;
                int cellX = isRTL ? cellCountX - x - 1 : x;
                drawerChildView.addViewToCellLayout(icon, -1, index, new CellLayout.LayoutParams(cellX, y, 1, 1),
                        false);
            }
        }

        enableHwLayersOnVisiblePages();
    }

    /**
     * Rounds up, so a partly filled last page still counts. For example, 14 widgets over 2 by 2
     * cells give ceil(3.5) = 4 pages, and an empty list gives 0. The settings content always has
     * one page.
     */
    private void updatePageCounts() {
        widgetPageCount = (int) Math.ceil((float) (widgetList.size()) / (widgetCols * widgetRows));
        appsPageCount = (int) Math.ceil((float) (appList.size()) / (cellCountX * cellCountY));
        wallpaperPageCount = (int) Math.ceil((float) (wallpaperList.size()) / (wallpaperCols * wallpaperRows));
        settingPageCount = 1;
    }

    /**
     * AT_MOST lets a page be smaller than the content area, while the minimum width keeps it at
     * least as wide as the content.
     */
    private void measurePage(View page) {
        int pageWidthMeasureSpec = MeasureSpec.makeMeasureSpec(contentWidth, MeasureSpec.AT_MOST);
        int pageHeightMeasureSpec = MeasureSpec.makeMeasureSpec(contentHeight, MeasureSpec.AT_MOST);
        page.setMinimumWidth(contentWidth);
        page.measure(pageWidthMeasureSpec, pageHeightMeasureSpec);
    }

    /**
     * Before the data is ready it only requests a layout, so the first onMeasure does the initial
     * build. After that, loaders are cancelled before every page is rebuilt.
     */
    private void refreshPages() {
        updatePageCounts();
        if (!isDataReady()) {
            requestLayout();
        } else {
            cancelPendingLoaders();
            refreshAllPages();
        }
    }

    /**
     * Each cancelled task's page is marked dirty and its widget views are removed, so that page is
     * rebound from scratch next time.
     */
    private void cancelPendingLoaders() {
        for (Iterator<PageLoadTask> iter = pendingLoaders.iterator(); iter.hasNext();) {
            PageLoadTask task = iter.next();
            task.cancel(false);
            iter.remove();
            dirtyPageContent.set(task.page, true);
            View v = getPageAt(task.page);
            if (v instanceof WidgetPage) {
                ((WidgetPage) v).removeAllViewsOnPage();
            }
        }
        deferredWidgets.clear();
        deferredApps.clear();
    }

    /**
     * Only on API 16 and above. The first loop drops layers outside the window and the second adds
     * them inside it, so old layers are released before new ones are created. For example, with
     * visible range 2 to 2 and five pages, page 3 is added and forced; with range 1 to 2, page 2
     * is forced.
     */
    final void enableHwLayersOnVisiblePages() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            int childCount = getChildCount();
            getVisiblePages(tempVisiblePagesRange);
            int leftScreen = tempVisiblePagesRange[0];
            int rightScreen = tempVisiblePagesRange[1];
            int forceDrawScreen = -1;
            if (leftScreen == rightScreen) {
                // make sure we're caching at least two pages always
                if (rightScreen < childCount - 1) {
                    rightScreen++;
                    forceDrawScreen = rightScreen;
                } else if (leftScreen > 0) {
                    leftScreen--;
                    forceDrawScreen = leftScreen;
                }
            } else {
                forceDrawScreen = leftScreen + 1;
            }

            for (int i = 0; i < childCount; i++) {
                View layout = getPageAt(i);
                if (leftScreen > i || i > rightScreen || (i != forceDrawScreen && !shouldDrawChild(layout))) {
                    layout.setLayerType(View.LAYER_TYPE_NONE, null);
                }
            }
            for (int i = 0; i < childCount; i++) {
                View layout = getPageAt(i);
                if (leftScreen <= i && i <= rightScreen && (i == forceDrawScreen || shouldDrawChild(layout))
                        && layout.getLayerType() != View.LAYER_TYPE_HARDWARE) {
                    layout.setLayerType(View.LAYER_TYPE_HARDWARE, null);
                }
            }
        }
    }

    /**
     * Measures from nextPage during a scroll, otherwise from currentPage, and reduces the distance
     * by the value m taken from the pending loaders. For example, settled page 3, target page 5
     * and m = 1 give 2 - 1 = 1. With no pending loaders m stays at MAX_VALUE, so the result is 0.
     */
    final int distanceToPage(int whichPage) {
        int settledPage = currentPage;
        if (nextPage >= 0) {
            settledPage = nextPage;
        }
        int minDistanceFromOtherRequestedPages = Integer.MAX_VALUE;
        for (PageLoadTask task : pendingLoaders) {
            minDistanceFromOtherRequestedPages = Math.abs(task.page - settledPage);
        }
        int distance = Math.abs(whichPage - settledPage);
        return distance - Math.min(distance, minDistanceFromOtherRequestedPages);
    }

    // Thread priority for loading the given page
    final int threadPriorityForPage(int whichPage) {
        // A distance of 0 gets the less-favorable priority; any greater distance gets the lowest.
        int distanceToPage = distanceToPage(whichPage);
        if (distanceToPage > 0) {
            if (distanceToPage <= 1) {
                return Process.THREAD_PRIORITY_LOWEST;
            } else {
                return Process.THREAD_PRIORITY_LOWEST;
            }
        } else {
            return Process.THREAD_PRIORITY_LESS_FAVORABLE;
        }
    }

    /**
     * Lays wallpaper choices into a GridLayout page. Example: a content width of 1000 with no
     * padding, 3 columns and a gap of 5 gives (1000 - 10) / 3 = 330 pixels per cell. Items that
     * are not WallpaperInfo still get a cell and listeners, but no preview, label or tag.
     */
    private void bindWallpaperPage(int page) {
        int cellCountX = wallpaperCols;
        int cellCountY = wallpaperRows;
        int itemsPerPage = wallpaperCols * wallpaperRows;

        ArrayList<Object> widgetsAndShortcuts = new ArrayList<Object>();
        int cellWidth = (contentWidth - pageLayoutPaddingLeft - pageLayoutPaddingRight
                - (cellCountX - 1) * wallpaperGap) / cellCountX;
        int cellHeight = (contentHeight - pageLayoutPaddingTop - pageLayoutPaddingBottom
                - (cellCountY - 1) * wallpaperGap) / cellCountY;

        int offset = page * itemsPerPage;
        for (int i = offset; i < Math.min(offset + itemsPerPage, wallpaperList.size()); i++) {
            widgetsAndShortcuts.add(wallpaperList.get(i));
        }

        WidgetPage layout = (WidgetPage) getPageAt(page);
        // The page's column count comes from its own cell count, which syncPages set to
        // wallpaperCols.
        layout.setColumnCount(layout.getCellCountX());

        Resources res = launcher.getResources();

        for (int j = 0; j < widgetsAndShortcuts.size(); ++j) {
            final Object rawItem = widgetsAndShortcuts.get(j);
            PagedViewWidget widget = (PagedViewWidget) inflater.inflate(R.layout.editmode_wallpaper, layout, false);

            if (rawItem instanceof WallpaperInfo) {
                WallpaperInfo info = (WallpaperInfo) rawItem;
                widget.applyPreview(new FastBitmapDrawable(BitmapFactory.decodeResource(getResources(),
                        info.previewRes)), false);

                TextView wallpaperName = (TextView) widget.findViewById(R.id.widget_name);
                if (wallpaperName != null) {
                    wallpaperName.setText(info.title);
                }
                widget.setLabelColor(res.getColor(android.R.color.white));
                widget.setTag(info);
            }

            widget.setOnClickListener(this);
            widget.setOnKeyListener(this);

            // Cells fill row by row. Every column after the first gets a left gap and every row
            // after the first gets a top gap, so gaps appear only between cells.
            int cellXPos = j % wallpaperCols;
            int cellYPos = j / wallpaperCols;

            GridLayout.Spec rowSpec = GridLayout.spec(cellYPos, GridLayout.TOP);
            GridLayout.Spec colSpec = GridLayout.spec(cellXPos, GridLayout.TOP);
            GridLayout.LayoutParams lp = new GridLayout.LayoutParams(rowSpec, colSpec);
            lp.width = cellWidth;
            lp.height = cellHeight;
            lp.setGravity(Gravity.START | Gravity.TOP);
            if (cellXPos > 0) {
                lp.leftMargin = wallpaperGap;
            }
            if (cellYPos > 0) {
                lp.topMargin = wallpaperGap;
            }
            layout.addView(widget, lp);
        }
    }

    /**
     * Pages are top-aligned rather than centered vertically.
     */
    @Override
    protected final void init() {
        super.init();
        centerPagesVertically = false;
    }

    /**
     * Changing to another content kind restarts at page 0; setting the same kind again keeps the
     * current page while the data is invalidated.
     */
    public final void setContentType(int type) {
        int page = getCurrentPage();
        if (contentType != type) {
            page = 0;
        }
        contentType = type;
        invalidatePageData(page, false);
    }

    /**
     * Binds one page of the current content kind. Widget cards get GridLayout cells sized from the
     * content area, app pages go to bindAppsPage, wallpaper pages go to bindWallpaperPage, and the
     * settings page needs nothing here because syncPages builds it complete.
     */
    @Override
    public final void syncPageItems(int page, boolean immediate) {
        if (contentType == ContentType.WIDGETS) {
            int numCells = widgetCols * widgetRows;

            ArrayList<Object> widgetsAndShortcuts = new ArrayList<Object>();
            int cellWidth = (contentWidth - pageLayoutPaddingLeft - pageLayoutPaddingRight
                    - (widgetCols - 1) * widgetMarginH) / widgetCols;
            int padding = getResources().getDimensionPixelSize(R.dimen.edit_mode_widget_padding);
            float scale = 1.5f;
            // The card height takes 1.5 times the widget page padding off the content height
            // before the page padding and row gap. For example, 800 - 30 - 0 - 16 = 754, split
            // over 2 rows, gives 377.
            int cellHeight = ((int) (contentHeight - padding * scale) - pageLayoutPaddingTop - pageLayoutPaddingBottom
                    - (widgetRows - 1) * widgetMarginV) / widgetRows;

            int offset = page * numCells;
            for (int i = offset; i < Math.min(offset + numCells, widgetList.size()); i++) {
                widgetsAndShortcuts.add(widgetList.get(i));
            }

            View pageView = getPageAt(page);
            if (pageView instanceof WidgetPage) {
                WidgetPage layout = (WidgetPage) pageView;
                layout.setColumnCount(layout.getCellCountX());

                for (int j = 0; j < widgetsAndShortcuts.size(); ++j) {
                    final Object rawItem = widgetsAndShortcuts.get(j);
                    PagedViewWidget widget = (PagedViewWidget) inflater.inflate(R.layout.editmode_customize_widget,
                            layout, false);

                    ImageView prevImage = (ImageView) widget.findViewById(R.id.widget_preview);
                    prevImage.setBackgroundResource(R.drawable.screenpanel_for_widget_custom);
                    ItemInfo tag;
                    boolean isSystemWidget = false;
                    // App widgets get their span and minimum span from the launcher, and they can
                    // be both short-pressed and long-pressed.
                    if (rawItem instanceof AppWidgetProviderInfo) {
                        // Fill in the widget information
                        AppWidgetProviderInfo info = (AppWidgetProviderInfo) rawItem;
                        tag = new AppWidgetItemInfo(info);
                        int[] spans = Launcher.getSpanForWidget(launcher, info);
                        tag.spanX = spans[0];
                        tag.spanY = spans[1];
                        int[] minSpans = Launcher.getMinSpanForWidget(launcher, info);
                        tag.minSpanX = minSpans[0];
                        tag.minSpanY = minSpans[1];
                        widget.applyFromAppWidgetProviderInfo(info, spans, previewRenderer);
                        widget.setTag(tag);
                        widget.shortPressListener = this;
                    } else if (rawItem instanceof ResolveInfo) {
                        // Fill in the shortcuts information
                        ResolveInfo info = (ResolveInfo) rawItem;
                        // Shortcut activities get item type 1 and an explicit component built from
                        // their activity info.
                        tag = new AppItemInfo(info.activityInfo);
                        tag.itemType = 1;
                        tag.componentName = new ComponentName(info.activityInfo.packageName, info.activityInfo.name);
                        widget.applyFromResolveInfo(packageManager, info, previewRenderer);
                        widget.setTag(tag);
                    } else if (rawItem instanceof PresetWidget) {
                        // Fill in the presetWidget information
                        PresetWidget spec = (PresetWidget) rawItem;
                        tag = new PresetItemInfo(spec);

                        tag.itemType = 5;
                        tag.spanX = spec.spanX;
                        tag.spanY = spec.spanY;
                        tag.minSpanX = spec.minSpanX;
                        tag.minSpanY = spec.minSpanY;
                        widget.applyFromPresetWidget(spec, previewRenderer);
                        widget.setTag(tag);
                        // The six system entries get only click and key handling, with no
                        // long-press, touch or short-press listener, so they can be tapped but
                        // never dragged or pre-bound.
                        if (spec.id == -1000
                                || spec.id == -1001
                                || spec.id == -1002
                                || spec.id == -1003
                                || spec.id == -1004
                                || spec.id == -1005) {
                            isSystemWidget = true;
                        } else {
                            widget.shortPressListener = this;
                        }
                    }

                    widget.setOnClickListener(this);
                    if (!isSystemWidget) {
                        widget.setOnLongClickListener(this);
                        widget.setOnTouchListener(this);
                    }
                    widget.setOnKeyListener(this);
                    // With 2 columns, (j + 1) % 2 puts j = 0 in column 1 and j = 1 in column 0,
                    // then j = 2 in column 1 of row 1, so each row is filled right to left.
                    int cellXPos = (j + 1) % widgetCols;
                    int cellYPos = j / widgetCols;
                    GridLayout.Spec rowSpec = GridLayout.spec(cellYPos, GridLayout.TOP);
                    GridLayout.Spec colSpec = GridLayout.spec(cellXPos, GridLayout.TOP);
                    GridLayout.LayoutParams lp = new GridLayout.LayoutParams(rowSpec, colSpec);
                    lp.width = cellWidth;
                    lp.height = cellHeight;
                    lp.setGravity(Gravity.CENTER);
                    // Column 0 gets a left margin of 1.1 times the gap, for example 16 becomes 17
                    // after truncation, and other columns get a right margin.
                    if (cellXPos > 0) {
                        lp.rightMargin = widgetMarginH;
                    } else {
                        lp.leftMargin = (int) (widgetMarginH * 1.1f);
                    }
                    if (cellYPos > 0) {
                        lp.topMargin = widgetMarginV;
                    }
                    layout.addView(widget, lp);
                }
                // Passes the cell size, page, immediacy flag and bound items to a runnable that
                // the page runs on layout.
                layout.setOnLayoutListener(new WidgetPageLayoutRunnable(this, cellWidth, cellHeight, layout,
                        immediate, page, widgetsAndShortcuts));
            }
        } else if (contentType == ContentType.APPLICATIONS) {
            bindAppsPage(page);
        } else if (contentType != ContentType.SETTINGS) {
            bindWallpaperPage(page);
        }

        // The page indicator is hidden when it has fewer than two children, that is, when there is
        // a single page or none.
        if (getPageIndicator() != null) {
            if (getPageIndicator().getChildCount() < 2) {
                getPageIndicator().setVisibility(View.GONE);
            } else {
                getPageIndicator().setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * A short press on an app-widget card starts a pre-bind so the widget is ready if a drag
     * follows. Any earlier pending widget is cleaned up first, and the tag is copied, so edits to
     * the pending info leave the card's own tag unchanged.
     */
    @Override
    public final void onShortPress(View v) {
        if (pendingWidgetInfo != null) {
            cleanupWidgetPreloading(false);
        }
        ItemInfo itemInfo = (ItemInfo) v.getTag();
        if (itemInfo instanceof AppWidgetItemInfo) {
            pendingWidgetInfo = new AppWidgetItemInfo((AppWidgetItemInfo) v.getTag());
            AppWidgetItemInfo pendingAppWidgetInfo = pendingWidgetInfo;
            AppWidgetProviderInfo widgetInfo = pendingAppWidgetInfo.info;
            Bundle widgetInfoBundle = null;

            // On API 17 and above the size options are given in dips with the default host padding
            // removed. For example, 16 pixels of horizontal padding at density 2 takes 8 off both
            // widths.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                AppWidgetResizeFrame.getWidgetSizeRanges(launcher, pendingAppWidgetInfo.spanX,
                        pendingAppWidgetInfo.spanY, widgetPadding);
                Rect padding = AppWidgetHostView.getDefaultPaddingForWidget(launcher,
                        pendingAppWidgetInfo.componentName, null);
                float density = getResources().getDisplayMetrics().density;
                int xPaddingDips = (int) ((padding.left + padding.right) / density);
                int yPaddingDips = (int) ((padding.top + padding.bottom) / density);

                widgetInfoBundle = new Bundle();
                widgetInfoBundle.putInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH, widgetPadding.left - xPaddingDips);
                widgetInfoBundle.putInt(AppWidgetManager.OPTION_APPWIDGET_MIN_HEIGHT, widgetPadding.top - yPaddingDips);
                widgetInfoBundle.putInt(AppWidgetManager.OPTION_APPWIDGET_MAX_WIDTH, widgetPadding.right - xPaddingDips);
                widgetInfoBundle.putInt(AppWidgetManager.OPTION_APPWIDGET_MAX_HEIGHT, widgetPadding.bottom - yPaddingDips);
            }

            boolean hasConfigure = (widgetInfo.configure != null);
            // Without a configure activity, state 0 is set and the bind runnable is posted ahead
            // of the inflate runnable, so they run in that order. With one, only the options are
            // stored and the state stays idle.
            if (!hasConfigure) {
                pendingWidgetState = 0;
                // Send bind request only
                pendingBindRunnable = new BindWidgetRunnable(this, widgetInfoBundle, pendingAppWidgetInfo);
                post(pendingBindRunnable);

                pendingConfigRunnable = new InflateWidgetRunnable(this, widgetInfo, pendingAppWidgetInfo);
                post(pendingConfigRunnable);
            } else {
                pendingAppWidgetInfo.bindOptions = widgetInfoBundle;
            }
        }
    }

    /**
     * Ends a drag that started here. The launcher leaves spring-loaded mode unless the item landed
     * on the workspace or a delete target, and the screen orientation is unlocked. A failed drop
     * onto the workspace may show the out-of-space message, and the pre-bound widget is kept only
     * when the drop succeeded.
     */
    @Override
    public final void onDropCompleted(View target, DragObject dragObject, boolean isFlingToDelete,
            boolean success) {
        if (!isFlingToDelete) {
            if (!success || (target != launcher.workspace && !(target instanceof DeleteDropTarget))) {
                launcher.exitSpringLoadedDragMode();
            }
            launcher.unlockScreenOrientation(false, false);

            if (!success) {
                boolean showOutOfSpaceMessage = false;
                if (target instanceof Workspace) {
                    int currentScreen = launcher.getCurrentWorkspaceScreen();
                    CellLayout currentLayout = (CellLayout) ((Workspace) target).getChildAt(currentScreen);
                    BaseItemInfo info = (BaseItemInfo) dragObject.dragInfo;
                    if (currentLayout != null) {
                        // Realign the item so that the drop cursor shows up in the right place
                        CellLayout.calculateSpans(info);
                        // Spans are recalculated for the dragged item; the message is shown only
                        // if no free area of that size exists on the current screen.
                        showOutOfSpaceMessage = !currentLayout.findCellForSpan(null, info.spanX, info.spanY);
                    }
                }
                if (showOutOfSpaceMessage) {
                    launcher.showOutOfSpaceMessage(false);
                }
                // On failure the drag view is cleaned up at once instead of after the drop
                // animation.
                dragObject.deferDragViewCleanupPostAnimation = false;
            }
            cleanupWidgetPreloading(success);
            widgetDragging = false;
        }
    }

    /**
     * Must be called before use, since almost every path reads launcher or dragController. The
     * same receiver is registered once for each of the four actions.
     */
    public final void attach(Launcher launcher, DragController dragController) {
        this.launcher = launcher;
        this.dragController = dragController;

        this.launcher.registerReceiver(appReceiver, new IntentFilter(RahmenConstants.ACTION_WIDGET_CREATE));
        this.launcher.registerReceiver(appReceiver, new IntentFilter(ContactWidgetConstants.ACTION_WIDGET_CREATE));
        this.launcher.registerReceiver(appReceiver,
                new IntentFilter("com.peltarex.kkwidget.ACTION_FREE_STYLE_WIDGET_CREATE"));
        this.launcher.registerReceiver(appReceiver, new IntentFilter("action_clock_view_update"));
    }

    /**
     * Resets the previously pressed icon, so at most one icon shows the pressed state at a time.
     */
    @Override
    public final void iconPressed(PagedViewIcon icon) {
        if (pressedIcon != null) {
            pressedIcon.resetDrawableState();
        }
        pressedIcon = icon;
    }

    /**
     * A null list is ignored. The list is copied, and five entries are then inserted at index 0 in
     * reverse order, so they end up as folder, super folder, private folder, most-used folder and
     * tool box at indices 0 to 4. Each call decodes their bitmaps again and rebuilds the pages.
     */
    public final void setApps(ArrayList list) {
        if (list != null) {
            if (appList != null) {
                appList.clear();
                appList.addAll(list);
            } else {
                appList = new ArrayList<Object>(list);
            }
            DrawerItem toolBox = new DrawerItem();
            toolBox.title = getResources().getString(R.string.kk_tool_box_widget_title);
            toolBox.iconBitmap = BitmapFactory.decodeResource(getResources(),
                    R.drawable.edit_mode_tool_box_preview);
            toolBox.specialType = 261;
            appList.add(0, toolBox);
            DrawerItem mostUseFolder = new DrawerItem();
            mostUseFolder.title = getResources().getString(R.string.editmode_mostuse_folder_title);
            mostUseFolder.iconBitmap = BitmapFactory.decodeResource(getResources(),
                    R.drawable.edit_mode_most_use_folder_preview);
            mostUseFolder.specialType = 259;
            appList.add(0, mostUseFolder);
            DrawerItem privateFolder = new DrawerItem();
            privateFolder.title = getResources().getString(R.string.editmode_private_folder_title);
            privateFolder.iconBitmap = BitmapFactory.decodeResource(getResources(),
                    R.drawable.edit_mode_private_folder_preview);
            privateFolder.specialType = 258;
            appList.add(0, privateFolder);
            DrawerItem superFolder = new DrawerItem();
            superFolder.title = getResources().getString(R.string.editmode_super_folder_title);
            superFolder.iconBitmap = BitmapFactory.decodeResource(getResources(),
                    R.drawable.edit_mode_super_folder_preview);
            superFolder.specialType = 257;
            appList.add(0, superFolder);
            DrawerItem folder = new DrawerItem();
            folder.title = getResources().getString(R.string.pref_folder_title);
            folder.iconBitmap = BitmapFactory.decodeResource(getResources(),
                    R.drawable.edit_mode_folder_preview);
            folder.specialType = 256;
            appList.add(0, folder);
            refreshPages();
        }
    }

    /**
     * Keeps a window of up to five pages around page. Example: 10 pages and page 3 give min(max(5,
     * 4), 9) = 5; 3 pages and page 0 give 2.
     */
    @Override
    protected final int getAssociatedUpperPageBound(int page) {
        int count = getChildCount();
        return Math.min(Math.max(page + 2, Math.min(count, 5) - 1), count - 1);
    }

    /**
     * Example: 10 pages and page 3 give max(min(1, 5), 0) = 1; page 9 gives min(7, 5) = 5, so the
     * window at the end still spans five pages.
     */
    @Override
    protected final int getAssociatedLowerPageBound(int page) {
        int count = getChildCount();
        return Math.max(Math.min(page - 2, count - Math.min(count, 5)), 0);
    }

    /**
     * Tasks at or beyond the current page in the scroll direction are re-prioritised by distance,
     * and the rest drop to the lowest priority. If nextPage equals currentPage, every task drops
     * to the lowest.
     */
    @Override
    protected final void snapToPage(int whichPage, int delta, int duration) {
        super.snapToPage(whichPage, delta, duration);
        for (PageLoadTask task : pendingLoaders) {
            int taskPage = task.page;
            // Raise the priority of the tasks that lie in the scroll direction
            if ((nextPage > currentPage && taskPage >= currentPage)
                    || (nextPage < currentPage && taskPage <= currentPage)) {
                task.threadPriority = threadPriorityForPage(taskPage);
            } else {
                task.threadPriority = Process.THREAD_PRIORITY_LOWEST;
            }
        }
    }

    /**
     * Cancels every loader, then empties each widget page, which is marked dirty for rebinding,
     * and each drawer page.
     */
    public final void clearAllPages() {
        cancelPendingLoaders();
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View v = getPageAt(i);
            if (v instanceof WidgetPage) {
                ((WidgetPage) v).removeAllViewsOnPage();
                dirtyPageContent.set(i, true);
            } else if (v instanceof DrawerChildView) {
                ((DrawerChildView) v).removeAllItems();
            }
        }
    }

    /**
     * Uses the base class's accelerated over-scroll effect.
     */
    @Override
    protected final void overScroll(float amount) {
        acceleratedOverScroll(amount);
    }

    /**
     * Starts a drag from a long-pressed item. Icons are handed to the workspace's shared drag.
     * Widget cards build a drag bitmap, scale and offset for their kind and start a copy drag, and
     * the method returns false without dragging when no preview drawable or bitmap is available.
     */
    @Override
    protected final boolean beginDragging(View v) {
        if (!super.beginDragging(v)) {
            return false;
        }

        if (v instanceof PagedViewIcon) {
            Workspace workspace = launcher.workspace;
            workspace.onDragStartedWithItem(v);
            workspace.beginDragShared(v, this);
        } else if (v instanceof PagedViewWidget) {
            widgetDragging = true;
            final ImageView image = (ImageView) v.findViewById(R.id.widget_preview);
            Bitmap b;
            ItemInfo item = (ItemInfo) v.getTag();
            if (image.getDrawable() == null) {
                widgetDragging = false;
                return false;
            }
            float scale = 1.0f;
            Point previewPadding = null;

            if (item instanceof AppWidgetItemInfo) {
                // App widgets can be dragged only after onShortPress has set up pendingWidgetInfo.
                if (pendingWidgetInfo == null) {
                    // don't allow drags of widgets that have not bound yet
                    widgetDragging = false;
                    return false;
                }
                AppWidgetItemInfo pendingWidget = pendingWidgetInfo;
                int spanX = pendingWidget.spanX;
                int spanY = pendingWidget.spanY;

                int[] size = launcher.workspace.estimateItemSize(spanX, spanY, true);
                FastBitmapDrawable icon = (FastBitmapDrawable) image.getDrawable();
                // The preview width is 1.25 times the card image, capped at the workspace's
                // estimated width. For example, an intrinsic width of 200 gives 250, unless the
                // estimate is smaller.
                int previewWidth = Math.min((int) (icon.getIntrinsicWidth() * 1.25f), size[0]);

                int[] maxWidth = new int[1];
                Slog.log("apply_widget", "apply_widget_00");
                b = previewRenderer.generateWidgetPreview(pendingWidget.componentName, pendingWidget.previewImage,
                        pendingWidget.icon, spanX, spanY, previewWidth, null, maxWidth);

                // Clip the maxWidth returned from the preview loader to the width of the widget preview
                maxWidth[0] = Math.min(maxWidth[0], previewRenderer.maxWidthForWidgetPreview(spanX));
                scale = maxWidth[0] / (float) b.getWidth();

                // Widget preview may have padding, so use the scaled preview size to determine the offset
                if (maxWidth[0] < icon.getIntrinsicWidth()) {
                    int imageCenterOffset = (icon.getIntrinsicWidth() - maxWidth[0]) / 2;
                    previewPadding = new Point(imageCenterOffset, 0);
                }
                // The drag then carries the pre-bound copy instead of the card's tag.
                item = pendingWidget;
            } else if (item instanceof PresetItemInfo) {
                PresetItemInfo presetWidget = (PresetItemInfo) v.getTag();

                int spanX = item.spanX;
                int spanY = item.spanY;

                int[] size = launcher.workspace.estimateItemSize(spanX, spanY, true);
                FastBitmapDrawable icon = (FastBitmapDrawable) image.getDrawable();
                int previewWidth = Math.min((int) (icon.getIntrinsicWidth() * 1.25f), size[0]);
                int[] maxWidth = new int[1];
                Slog.log("apply_widget", "apply_widget_00");
                b = previewRenderer.generateWidgetPreview(
                        new ComponentName(launcher, Launcher.class.getClass()),
                        PresetWidgets.getPreviewResource(presetWidget.presetWidget),
                        com.facebook.ads.R.color.common_google_signin_btn_text_dark_focused, spanX,
                        spanY, previewWidth, null, maxWidth);
                if (b == null) {
                    widgetDragging = false;
                    return false;
                }
                maxWidth[0] = Math.min(maxWidth[0], previewRenderer.maxWidthForWidgetPreview(spanX));
                scale = maxWidth[0] / (float) b.getWidth();
                if (maxWidth[0] < icon.getIntrinsicWidth()) {
                    int imageCenterOffset = (icon.getIntrinsicWidth() - maxWidth[0]) / 2;
                    previewPadding = new Point(imageCenterOffset, 0);
                }
            } else {
                // Other cards are shortcuts: the full-resolution icon is drawn into a new bitmap.
                // The card's tag is set to a 1 by 1 span directly, not on a copy.
                AppItemInfo appAdd = (AppItemInfo) v.getTag();
                Drawable drawable = iconProvider.getFullResIcon(appAdd.shortcutActivityInfo);
                b = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(),
                        Bitmap.Config.ARGB_8888);
                previewCanvas.setBitmap(b);
                previewCanvas.save();
                WidgetPreviewLoader.renderDrawableToBitmap(drawable, b, 0, 0, drawable.getIntrinsicWidth(),
                        drawable.getIntrinsicHeight());
                previewCanvas.restore();
                previewCanvas.setBitmap(null);
                item.spanY = 1;
                item.spanX = 1;
            }

            // False only for an app widget whose previewImage is 0.
            boolean hasPreview = !(item instanceof AppWidgetItemInfo)
                    || ((AppWidgetItemInfo) item).previewImage != 0;
            Bitmap preview = Bitmap.createScaledBitmap(b, b.getWidth(), b.getHeight(), false);
            launcher.lockScreenOrientation(false);
            launcher.workspace.onDragStartedWithPreview(item, preview, hasPreview);

            dragController.startDrag(image, b, this, item, DragController.DRAG_ACTION_COPY,
                    previewPadding, scale);

            // Both bitmaps are recycled as soon as startDrag returns, so neither may be used past
            // these calls.
            preview.recycle();
            b.recycle();
        }
        return true;
    }

    public final int getContentWidth() {
        return contentWidth;
    }

    /**
     * Cancels the background preview work once the view leaves the window.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        cancelPendingLoaders();
    }

    /**
     * Page indices run opposite to child order. With five children, page 0 is child 4 and page 4
     * is child 0, so code indexing by page must use getPageAt rather than getChildAt.
     */
    @Override
    public final View getPageAt(int index) {
        return getChildAt(indexToPage(index));
    }

    @Override
    protected final int indexToPage(int index) {
        return getChildCount() - index - 1;
    }

    /**
     * Undoes a pending pre-bind unless a widget drag is in progress, which onDropCompleted
     * finishes instead.
     */
    @Override
    public final void cleanUpShortPress() {
        if (!widgetDragging) {
            cleanupWidgetPreloading(false);
        }
    }

    /**
     * Fling-to-delete is not supported, so this callback and onPageSelected do nothing.
     */
    @Override
    public final void onFlingToDeleteCompleted() {
    }

    @Override
    protected final void onPageSelected(int page) {
    }

    @Override
    public final boolean supportsFlingToDelete() {
        return false;
    }

    /**
     * Unregistering a receiver that is not registered throws, and that exception is swallowed
     * here, so calling this twice or before attach has no effect.
     */
    public final void unregisterReceivers() {
        try {
            launcher.unregisterReceiver(appReceiver);
        } catch (Exception e) {
        }
    }

    /**
     * Uses nextPage while a scroll is in progress and reports it 1-based. For example, page 2 of 5
     * is formatted with the arguments 3 and 5. An unknown content kind throws.
     */
    @Override
    protected final String getCurrentPageDescription() {
        int curPage = nextPage != -1 ? nextPage : currentPage;
        int stringId;
        int totalPageCount;
        if (contentType == ContentType.APPLICATIONS) {
            stringId = com.facebook.ads.R.layout.notification_template_part_time;
            totalPageCount = appsPageCount;
        } else if (contentType == ContentType.WIDGETS) {
            stringId = com.appsflyer.adx.custom.R.layout.test;
            totalPageCount = widgetPageCount;
        } else if (contentType == ContentType.WALLPAPERS) {
            stringId = R.string.wallpapers_tab_label;
            totalPageCount = wallpaperPageCount;
        } else if (contentType == ContentType.SETTINGS) {
            stringId = R.string.menu_tab_label;
            totalPageCount = settingPageCount;
        } else {
            throw new RuntimeException("Invalid ContentType");
        }
        return String.format(getContext().getString(stringId), curPage + 1, totalPageCount);
    }

    /**
     * The vertical padding is twice the edge margin. For example, an edge margin of 16 gives
     * padding of 16, 32, 16 and 32.
     */
    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        DeviceProfile param = LauncherAppState.getInstance().getDynamicGrid().getDeviceProfile();
        setPadding(param.edgeMarginPx, param.edgeMarginPx * 2, param.edgeMarginPx, param.edgeMarginPx * 2);
    }

    /**
     * Handles taps on every card. Drawer entries either run a special folder or tool action, or
     * add a shortcut. Widget cards dispatch on preset id or wallpaper type, and then always play a
     * bounce animation on the card preview.
     */
    @Override
    public void onClick(View view) {
        if (view instanceof PagedViewIcon) {
            DrawerItem info = (DrawerItem) view.getTag();
            // Item type 1 marks the special entries inserted by setApps. Any other drawer item is
            // treated as a shortcut and placed by its intent.
            if (info.itemType == 1) {
                int specialType = info.specialType;
                // Entry 256 opens the app chooser with the super-folder app list and 35 as its
                // last argument.
                if (specialType == 256) {
                    ChoseAppsActivity.start(launcher, new ArrayList(), SettingsHelper.getSuperFolderApps(launcher),
                            launcher.getString(R.string.select_drawer_folder_apps_title), 35);
                    EventLogger.logEvent(launcher, "EditModePageView", "Apps_Folder");
                } else if (specialType == 257) {
                    // The intro dialog can be closed only with its button, whose listener receives
                    // the preferences. The chooser opens only on a later tap, and only while the
                    // super-folder preference is off; the event is logged either way.
                    boolean showChoseAppsActivity = false;
                    SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(launcher);
                    boolean isEverViewed = sp.getBoolean(superFolderIntroKey, false);

                    if (!isEverViewed) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(launcher,
                                R.style.HoloLightAlertDialog);
                        builder.setTitle(R.string.editmode_super_folder_title).setMessage(
                                R.string.super_folder_intro_text);
                        builder.setNegativeButton(R.string.got_it,
                                new SuperFolderIntroListener(this, sp));
                        AlertDialog dialog = builder.create();
                        dialog.setCancelable(false);
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.show();
                    } else {
                        // show chose apps activity
                        showChoseAppsActivity = true;
                    }
                    if (showChoseAppsActivity
                            && !AppInstallUtil.isPrefEnabled(launcher, "pref_super_folder")) {
                        LauncherSetting.trackEvent("EditModePagedView", "AddSuperFolder", launcher);
                        ChoseAppsActivity.start(launcher, new ArrayList(), SettingsHelper.getSuperFolderApps(launcher),
                                launcher.getString(R.string.select_drawer_folder_apps_title), 36);
                    }
                    EventLogger.logEvent(launcher, "EditModePageView", "Apps_Superfolder");
                } else if (specialType == 258) {
                    // Entry 258 has three outcomes: a notice if the private folder is disabled, a
                    // notice if one already exists, and otherwise the chooser pre-filled with the
                    // parsed private-folder components.
                    boolean privateFolderIsEnable = SettingsHelper.isPrivateFolderEnabled(launcher);
                    if (!privateFolderIsEnable) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(launcher,
                                R.style.HoloLightAlertDialog);
                        builder.setTitle(R.string.notice);
                        builder.setMessage(R.string.private_folder_enable_dialog_msg);
                        builder.setPositiveButton(launcher.getString(R.string.ok), null);
                        builder.show();
                    } else if (LauncherModel.hasPrivateFolder()) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(launcher,
                                R.style.HoloLightAlertDialog);
                        builder.setTitle(R.string.notice);
                        builder.setMessage(R.string.private_folder_ishave_dialog_msg);
                        builder.setPositiveButton(launcher.getString(R.string.got_it), null);
                        builder.show();
                    } else {
                        ChoseAppsActivity.start(launcher,
                                AppInstallUtil.parseComponentList(SettingsHelper.getPrivateFolderApps(launcher)),
                                null, launcher.getString(R.string.pref_common_select_application_title), 69);
                    }
                    EventLogger.logEvent(launcher, "EditModePageView", "Apps_PrivateFolder");
                } else if (specialType == 259) {
                    // Entry 259 creates the folder only when none exists and a vacant cell is
                    // found on the current screen. A negative screen id does nothing.
                    if (LauncherModel.hasMostUsedFolder()) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(launcher,
                                R.style.HoloLightAlertDialog);
                        builder.setTitle(R.string.notice);
                        builder.setMessage(R.string.mostuse_folder_ishave_dialog_msg);
                        builder.setPositiveButton(launcher.getString(R.string.got_it), null);
                        builder.show();
                    } else {
                        List apps = AppFilterManager.getInstance(launcher).getMostUsedApps();
                        Workspace workspace = launcher.workspace;
                        int currentPage = workspace.getTargetPage();
                        if (currentPage == -1) {
                            currentPage = workspace.getDestinationPage();
                        }
                        CellLayout currentLayout = ((CellLayout) workspace.getChildAt(currentPage));
                        long homeScreenId = workspace.getIdForScreen(currentLayout);
                        if (homeScreenId >= 0) {
                            int[] upperLeftCellXY = new int[2];
                            if (currentLayout.findVacantCell(upperLeftCellXY, 1)) {
                                        FolderIcon newFolder = launcher.addFolder(currentLayout,
                                        homeScreenId, upperLeftCellXY[0], upperLeftCellXY[1]);
                                String superFolderApps = SettingsHelper.getSuperFolderApps(launcher);
                                String privateFolderApps = SettingsHelper.getPrivateFolderApps(launcher);
                                // Walks the most-used list from the end and skips empty strings.
                                // An app is skipped when its package followed by ";" appears in
                                // the super-folder string, or its flattened component followed by
                                // ";" appears in the private-folder string.
                                for (int i = apps.size() - 1; i >= 0; i--) {
                                    if (!((String) apps.get(i)).isEmpty()) {
                                        ComponentName cn = ComponentName.unflattenFromString((String) apps.get(i));
                                        LauncherItemInfo item = new LauncherItemInfo(cn, iconProvider);
                                        // Skip apps of the super folder and the private folder
                                        if (!superFolderApps.contains(cn.getPackageName() + ";")
                                                && !privateFolderApps.contains(cn.flattenToString() + ";")) {
                                            newFolder.addItem(item);
                                        }
                                    }
                                }

                                // If no app was added, fill the folder with the user's apps
                                if (newFolder.getFolderInfo().contents.size() == 0) {
                                    for (int i = 0; i < LauncherModel.workspaceItems.size(); i++) {
                                        BaseItemInfo item = (BaseItemInfo) LauncherModel.workspaceItems.get(i);
                                        if (item instanceof LauncherItemInfo && item.container == -101L
                                                && !launcher.isInHiddenFolder((LauncherItemInfo) item)
                                                && item.getIntent() != null
                                                && item.getIntent().getComponent() != null) {
                                            newFolder.addItem(new LauncherItemInfo(item.getIntent().getComponent(),
                                                    iconProvider));
                                        }
                                    }
                                }
                            } else {
                                launcher.showOutOfSpaceMessage(false);
                            }
                        }
                    }
                } else if (specialType == 261) {
                    // Entry 261 builds six tool-box entries, each with an icon, a title and a
                    // component intent made from this package name and a fixed key, and hands them
                    // to the launcher to show.
                    Resources res = launcher.getResources();

                    ArrayList<LauncherItemInfo> toolBoxApps = new ArrayList<LauncherItemInfo>();

                    LauncherItemInfo batteryWidget = new LauncherItemInfo();
                    batteryWidget.setIcon(IconRenderer.createIconBitmap(res.getDrawable(R.drawable.ic_battery_icon),
                            launcher));
                    batteryWidget.title = res.getString(R.string.kk_battery);
                    batteryWidget.intent = AppInstallUtil.createComponentIntent(launcher.getPackageName(),
                            "kk_battery");
                    toolBoxApps.add(batteryWidget);

                    LauncherItemInfo appsManager = new LauncherItemInfo();
                    appsManager.setIcon(IconRenderer.createIconBitmap(
                            res.getDrawable(R.drawable.ic_tool_box_app_manage), launcher));
                    appsManager.title = res.getString(R.string.menu_appsmanager);
                    appsManager.intent = AppInstallUtil.createComponentIntent(launcher.getPackageName(),
                            "kk_apps_manager");
                    toolBoxApps.add(appsManager);

                    LauncherItemInfo dataUsage = new LauncherItemInfo();
                    dataUsage.setIcon(IconRenderer.createIconBitmap(
                            res.getDrawable(R.drawable.ic_tool_box_data_usage), launcher));
                    dataUsage.title = res.getString(R.string.kk_switch_apnswitch);
                    dataUsage.intent = AppInstallUtil.createComponentIntent(launcher.getPackageName(),
                            "kk_usage_data");
                    toolBoxApps.add(dataUsage);

                    LauncherItemInfo help = new LauncherItemInfo();
                    help.setIcon(IconRenderer.createIconBitmap(res.getDrawable(R.drawable.ic_user_guide),
                            launcher));
                    help.title = res.getString(R.string.kkhelp_app_name);
                    help.intent = AppInstallUtil.createComponentIntent(launcher.getPackageName(), "kk_help");
                    toolBoxApps.add(help);

                    LauncherItemInfo t9Search = new LauncherItemInfo();
                    t9Search.setIcon(IconRenderer.createIconBitmap(res.getDrawable(R.drawable.tnine_search),
                            launcher));
                    t9Search.title = res.getString(R.string.kk_t9_search);
                    t9Search.intent = AppInstallUtil.createComponentIntent(launcher.getPackageName(),
                            "kk_t9_search");
                    toolBoxApps.add(t9Search);

                    LauncherItemInfo roundCorner = new LauncherItemInfo();
                    roundCorner.setIcon(IconRenderer.createIconBitmap(res.getDrawable(R.drawable.icon_round_corner),
                            launcher));
                    roundCorner.title = res.getString(R.string.round_corner);
                    roundCorner.intent = AppInstallUtil.createComponentIntent(launcher.getPackageName(),
                            "round_corner");
                    toolBoxApps.add(roundCorner);

                    launcher.showToolBox(toolBoxApps);
                }
            } else {
                // It's a shortcut.
                Intent intent = info.intent;

                Workspace workspace = launcher.workspace;
                int currentPage = workspace.getTargetPage();
                if (currentPage == -1) {
                    currentPage = workspace.getDestinationPage();
                }
                CellLayout currentLayout = ((CellLayout) workspace.getChildAt(currentPage));
                long homeScreenId = workspace.getIdForScreen(currentLayout);
                // The shortcut goes into the first vacant cell of the current screen. A negative
                // screen id does nothing, and a full screen shows the out-of-space message.
                if (homeScreenId >= 0) {
                    int[] upperLeftCellXY = new int[2];
                    if (currentLayout.findVacantCell(upperLeftCellXY, 1)) {
                        launcher.addAppShortcut(intent, BaseItemInfo.CONTAINER_DESKTOP, homeScreenId, upperLeftCellXY[0], upperLeftCellXY[1]);
                    } else {
                        launcher.showOutOfSpaceMessage(false);
                    }
                }
            }
        } else if (view instanceof PagedViewWidget) {
            Object itemTag = view.getTag();
            if (itemTag instanceof PresetItemInfo) {
                // Any exception thrown while handling a preset is swallowed, so a failing branch
                // falls through to the bounce animation.
                try {
                    PresetWidget presetWidget = ((PresetItemInfo) itemTag).presetWidget;
                    // Ids -1000 to -1005 open the system widget or shortcut pickers, the shortcut
                    // dialog, or a store page, and log the choice.
                    if (presetWidget.id == -1000) {
                        launcher.pickSystemWidget();
                        EventLogger.logEvent(launcher, "EditModePageView", "Widget_SystemWidget");
                    } else if (presetWidget.id == -1001) {
                        launcher.pickSystemShortcut();
                        EventLogger.logEvent(launcher, "EditModePageView", "Widget_SystemAction");
                    } else if (presetWidget.id == -1002) {
                        SettingsSummaryParser.showShortcutDialog(launcher, launcher.workspace);
                        EventLogger.logEvent(launcher, "EditModePageView", "Widget_KKShortcut");
                    } else if (presetWidget.id == -1003) {
                        AppInstallUtil.openInMarket(launcher, "com.peltarex.superwidget");
                        EventLogger.logEvent(launcher, "EditModePageView", "Widget_NoKKSuperWidget");
                    } else if (presetWidget.id == -1004) {
                        AppInstallUtil.openInMarket(launcher, "com.peltarex.widget");
                        EventLogger.logEvent(launcher, "EditModePageView", "Widget_NoKKDashclockWidget");
                    } else if (presetWidget.id == -1005) {
                        AppInstallUtil.openInMarket(launcher, "com.peltarex.calendar");
                        EventLogger.logEvent(launcher, "EditModePageView", "Widget_NoKKCalendarWidget");
                    } else if (presetWidget.id == 8087) {
                        // The frame, free-style and analog clock presets require room for their
                        // full span, while the contact preset at 8088 accepts its minimum span.
                        // The configuration activity opens only if that room exists, with a new
                        // item id cast to int.
                        pendingWidgetTag = (PresetItemInfo) itemTag;
                        if (findWidgetSpace(pendingWidgetTag.spanX, pendingWidgetTag.spanY,
                                pendingWidgetTag.spanX, pendingWidgetTag.spanY)) {
                            SelectRahmenActivity.start(launcher,
                                    (int) LauncherAppState.getLauncherProvider().generateNewItemId(), false);
                        }
                    } else if (presetWidget.id == 8088) {
                        pendingWidgetTag = (PresetItemInfo) itemTag;
                        if (findWidgetSpace(pendingWidgetTag.spanX, pendingWidgetTag.spanY,
                                pendingWidgetTag.minSpanX, pendingWidgetTag.minSpanY)) {
                            ContactsSelectActivity.start(launcher,
                                    (int) LauncherAppState.getLauncherProvider().generateNewItemId(), false, false);
                        }
                    } else if (presetWidget.id == 8089) {
                        // The switch and boost presets are placed directly. Boost also sends its
                        // update broadcast, but only when placement succeeds.
                        PresetItemInfo tag = (PresetItemInfo) itemTag;
                        boolean rtn = placeWidgetOnWorkspace(tag.presetWidget, tag, null);
                        if (rtn) {
                            EventLogger.logEvent(launcher, "EditModePageView", "Widget_KKSwitchWidget");
                        }
                    } else if (presetWidget.id == 8091) {
                        pendingWidgetTag = (PresetItemInfo) itemTag;
                        if (findWidgetSpace(pendingWidgetTag.spanX, pendingWidgetTag.spanY,
                                pendingWidgetTag.spanX, pendingWidgetTag.spanY)) {
                            FreeStyleSelectStyleActivity.start(launcher,
                                    (int) LauncherAppState.getLauncherProvider().generateNewItemId(), false);
                        }
                    } else if (presetWidget.id == 8090) {
                        pendingWidgetTag = (PresetItemInfo) itemTag;
                        if (findWidgetSpace(pendingWidgetTag.spanX, pendingWidgetTag.spanY,
                                pendingWidgetTag.spanX, pendingWidgetTag.spanY)) {
                            ClockSettingActivity.start(launcher, 101, false);
                        }
                    } else if (presetWidget.id == PresetWidgets.BOOST) {
                        boolean rtn = placeWidgetOnWorkspace(((PresetItemInfo) itemTag).presetWidget,
                                (PresetItemInfo) itemTag, null);
                        if (rtn) {
                            Intent updateBoost = new Intent("com.peltarex.launcher.ACTION_KK_BOOST_CLEAR_UPDATA");
                            launcher.sendBroadcast(updateBoost);
                            EventLogger.logEvent(launcher, "EditModePageView", "Widget_KKBoost");
                        }
                    } else {
                        placeWidgetOnWorkspace(presetWidget, itemTag, null);
                    }
                } catch (Exception e) {
                }
            } else if (itemTag instanceof WallpaperInfo) {
                try {
                    WallpaperInfo wallpaper = (WallpaperInfo) itemTag;

                    // Wallpaper types 48 to 54 pick the handling: the system picker, the system
                    // chooser, the color picker, the live wallpaper packages, or the transparent
                    // live wallpaper. Other types do nothing.
                    switch (wallpaper.type) {
                        case 48:
                            launcher.pickSystemWallpaper();
                            EventLogger.logEvent(launcher, "EditModePageView", "Wallpaper_SystemGird");
                            break;
                        case 49:
                            Intent pickWallpaper = new Intent(Intent.ACTION_SET_WALLPAPER);
                            Intent chooser = Intent.createChooser(pickWallpaper,
                                    launcher.getString(R.string.select_wallpaper));
                            launcher.startActivity(chooser);
                            EventLogger.logEvent(launcher, "EditModePageView", "Wallpaper_SystemList");
                            break;
                        case 50:
                            // Configures a color picker with the color wallpaper key and the
                            // current color; its listener handles the change.
                            ColorPickerPreference preference = new ColorPickerPreference(launcher);
                            preference.setKey("pref_desktop_kk_color_wallpaper");
                            preference.b(true);
                            preference.a(true);
                            preference.a(SettingsHelper.getColorWallpaper(launcher));
                            preference.a();
                            preference.setOnPreferenceChangeListener(new ColorWallpaperChangeListener(this));

                            EventLogger.logEvent(launcher, "EditModePageView", "Wallpaper_KKColor");
                            break;
                        case 51:
                        case 52:
                        case 53:
                            // For types 51 to 53, the store opens only when the wallpaper package
                            // is not installed; the event is logged in both cases.
                            if (!AppInstallUtil.isAppInstalled(launcher, "com.peltarex.wallpaper")) {
                                AppInstallUtil.openInMarket(launcher, "com.peltarex.wallpaper");
                            }
                            if (wallpaper.type == 51) {
                                EventLogger.logEvent(launcher, "EditModePageView", "Wallpaper_BlurLive");
                            } else if (wallpaper.type == 52) {
                                EventLogger.logEvent(launcher, "EditModePageView", "Wallpaper_MultiLive");
                            } else if (wallpaper.type == 53) {
                                EventLogger.logEvent(launcher, "EditModePageView", "Wallpaper_ParallaxLive");
                            }
                            break;
                        case 54:
                            AppInstallUtil.setLiveWallpaper(launcher, TransparentWpaperService.class);
                            EventLogger.logEvent(launcher, "EditModePageView", "Wallpaper_TransLive");
                            break;
                        default:
                            break;
                    }
                } catch (Exception e) {
                }
            }

            // The card preview moves by the drag offset over 125 ms, then back to 0 over 100 ms,
            // under an accelerating interpolator.
            float dragOffset = getResources().getDimensionPixelSize(R.dimen.dragViewOffsetY);
            final ImageView icon = (ImageView) view.findViewById(R.id.widget_preview);
            AnimatorSet bounce = LauncherAnimUtils.createAnimatorSet();

            ValueAnimator handleUpDown = LauncherAnimUtils.ofFloat(icon, "translationY", dragOffset);
            handleUpDown.setDuration(125);
            ValueAnimator handleDownUp = LauncherAnimUtils.ofFloat(icon, "translationY", 0f);
            handleDownUp.setDuration(100);

            bounce.play(handleUpDown).before(handleDownUp);
            bounce.setInterpolator(new AccelerateInterpolator());
            bounce.start();

            // Cards of widgets from the two named packages show a hint to long-press. The previous
            // toast is cancelled first so hints do not queue.
            if (itemTag instanceof AppWidgetItemInfo) {
                AppWidgetItemInfo info = (AppWidgetItemInfo) itemTag;
                if (TextUtils.equals(info.componentName.getPackageName(), "com.peltarex.superwidget")
                        || TextUtils.equals(info.componentName.getPackageName(), "com.peltarex.widget")) {
                    if (toast != null) {
                        toast.cancel();
                    }
                    toast = Toast.makeText(launcher, R.string.long_press_widget_to_add,
                            Toast.LENGTH_SHORT);
                    toast.show();
                }
            }
        }
    }

    /**
     * Key handling is delegated to the shared key-event helper.
     */
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        return KeyEventHandler.handleKeyEvent(v, keyCode, event);
    }

    /**
     * Does the one-time setup on the first measure after appList and widgetList are both
     * non-empty. The measured size is set first because the content size is derived from it. The
     * base measure runs on every call.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int childWidthSize = MeasureSpec.getSize(widthMeasureSpec);
        int childHeightSize = MeasureSpec.getSize(heightMeasureSpec);
        if (!isDataReady() && !appList.isEmpty() && !widgetList.isEmpty()) {
            setDataIsReady();
            setMeasuredDimension(childWidthSize, childHeightSize);

            // Initialize the preview renderer
            if (previewRenderer == null) {
                previewRenderer = new WidgetPreviewLoader(launcher);
            }
            measureLayout.setPadding(pageLayoutPaddingLeft, pageLayoutPaddingTop, pageLayoutPaddingRight,
                    pageLayoutPaddingBottom);

            // Drawer grids are 4 by 3, or 3 by 2 when the content kind is wallpapers, and this
            // must be set before updatePageCounts uses cellCountX and cellCountY.
            cellCountX = 4;
            cellCountY = 3;

            if (contentType == ContentType.WALLPAPERS) {
                cellCountX = 3;
                cellCountY = 2;
            }
            updatePageCounts();

            contentWidth = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
            contentHeight = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();

            final int contentWidthSpec = MeasureSpec.makeMeasureSpec(contentWidth, MeasureSpec.AT_MOST);
            final int contentHeightSpec = MeasureSpec.makeMeasureSpec(contentHeight, MeasureSpec.AT_MOST);
            measureLayout.measure(contentWidthSpec, contentHeightSpec);
            int pageToSnapTo;
            // Example with 12 apps per page and 50 apps: pendingPage 30 snaps to page 2, and
            // pendingPage 60 snaps to (60 - 50) / 4 = 2 among the widget pages.
            if (pendingPage < 0) {
                pageToSnapTo = 0;
            } else if (pendingPage < appList.size()) {
                pageToSnapTo = pendingPage / (cellCountX * cellCountY);
            } else {
                int numCells = widgetCols * widgetRows;
                pageToSnapTo = (pendingPage - appList.size()) / numCells;
            }
            invalidatePageData(Math.max(0, pageToSnapTo), false);

            // Below API 16 every page keeps a hardware layer, because enableHwLayersOnVisiblePages
            // does nothing there.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                for (int i = 0, count = getChildCount(); i < count; i++) {
                    View view = getPageAt(i);
                    view.setLayerType(View.LAYER_TYPE_HARDWARE, null);
                }
            }
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Without hardware acceleration, the visible pages get layers through updateLayerTypes. With
     * it, drawing caches are turned on from the current page to the next, or on each side of the
     * current page when no next page is set.
     */
    @Override
    protected final void onPageBeginMoving() {
        super.onPageBeginMoving();
        if (!isHardwareAccelerated()) {
            updateLayerTypes(true);
        } else {
            if (nextPage != -1) {
                enableDrawingCacheRange(currentPage, nextPage);
            } else {
                enableDrawingCacheRange(currentPage - 1, currentPage + 1);
            }
        }
    }

    /**
     * Reverses the begin-moving setup: layer types are updated, or drawing caches are turned off.
     * The next frame then draws every child, and any pending snap page is cleared.
     */
    @Override
    protected final void onPageEndMoving() {
        super.onPageEndMoving();
        if (isHardwareAccelerated()) {
            updateLayerTypes(false);
        } else {
            int childCount = getChildCount();
            for (int i = 0; i < childCount; i++) {
                View view = getChildAt(i);
                if (view instanceof CellLayout) {
                    CellLayout layout = (CellLayout) view;
                    layout.setChildrenDrawnWithCacheEnabled(false);
                    if (!isHardwareAccelerated()) {
                        layout.setChildrenDrawingCacheEnabled(false);
                    }
                } else if (view instanceof WidgetPage) {
                    WidgetPage layout = (WidgetPage) view;
                    layout.setChildrenDrawnWithCacheEnabled(false);
                    if (!isHardwareAccelerated()) {
                        layout.setChildrenDrawingCacheEnabled(false);
                    }
                }
            }
        }
        forceDrawAllChildrenNextFrame = true;
        pendingPage = -1;
    }

    /**
     * Rebuilds all page views for the current content kind with page animations off. Pages are
     * added empty and measured, and syncPageItems fills them later, except the settings page,
     * which is complete here.
     */
    @Override
    public final void syncPages() {
        disablePagedViewAnimations();
        removeAllViews();
        // Runs after the views are removed, so cancelled tasks only mark their pages dirty; there
        // are no old widget pages left to empty.
        cancelPendingLoaders();

        Context context = getContext();

        if (contentType == ContentType.APPLICATIONS) {
            for (int i = 0; i < appsPageCount; ++i) {
                DrawerChildView drawerChildView = new DrawerChildView(launcher, this, null);
                drawerChildView.setGridSize(cellCountX, cellCountY);
                // Children are hidden during the initial measure and made visible again before the
                // page is added.
                setChildrenVisibility(drawerChildView, View.GONE);

                final int pageWidthMeasureSpec = MeasureSpec.makeMeasureSpec(contentWidth, MeasureSpec.AT_MOST);
                final int pageHeightMeasureSpec = MeasureSpec.makeMeasureSpec(contentHeight, MeasureSpec.AT_MOST);
                drawerChildView.setMinimumWidth(contentWidth);
                drawerChildView.measure(pageWidthMeasureSpec, pageHeightMeasureSpec);

                setChildrenVisibility(drawerChildView, View.VISIBLE);
                addView(drawerChildView, new PageLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            }
        } else if (contentType == ContentType.WIDGETS) {
            for (int i = 0; i < widgetPageCount; ++i) {
                final WidgetPage widgetPage = new WidgetPage(context, widgetCols, widgetRows);
                final int padding = getResources().getDimensionPixelSize(R.dimen.edit_mode_widget_padding);
                // Widget pages get the widget padding at the top and half of it at the bottom.
                widgetPage.setPadding(0, padding, 0, padding / 2);
                measurePage(widgetPage);

                addView(widgetPage, new PageLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            }
        } else if (contentType == ContentType.WALLPAPERS) {
            for (int i = 0; i < wallpaperPageCount; ++i) {
                final WidgetPage widgetPage = new WidgetPage(context, wallpaperCols, wallpaperRows);
                measurePage(widgetPage);
                addView(widgetPage, new PageLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            }
        } else if (contentType == ContentType.SETTINGS) {
            for (int i = 0; i < settingPageCount; ++i) {
                EditModeSettingLayoutView editModeSetting = (EditModeSettingLayoutView) inflater.inflate(
                        R.layout.editmode_setting_tab_view, null);

                // On small screens the first row of the settings menu loses its padding.
                if (Launcher.isSmallScreen) {
                    LinearLayout firstRow = (LinearLayout) editModeSetting.findViewById(R.id.menu_app_linear_first);
                    firstRow.setPadding(0, 0, 0, 0);
                }
                LinearLayout menuLayout1 = (LinearLayout) editModeSetting.findViewById(R.id.menu_app_layout1);
                LinearLayout menuLayout2 = (LinearLayout) editModeSetting.findViewById(R.id.menu_app_layout2);
                LinearLayout menuLayout3 = (LinearLayout) editModeSetting.findViewById(R.id.menu_app_layout3);
                LinearLayout menuLayout4 = (LinearLayout) editModeSetting.findViewById(R.id.menu_app_layout4);
                LinearLayout menuLayout5 = (LinearLayout) editModeSetting.findViewById(R.id.menu_app_layout5);
                LinearLayout menuLayout6 = (LinearLayout) editModeSetting.findViewById(R.id.menu_app_layout6);
                LinearLayout menuLayout7 = (LinearLayout) editModeSetting.findViewById(R.id.menu_app_layout7);
                LinearLayout menuLayout8 = (LinearLayout) editModeSetting.findViewById(R.id.menu_app_layout8);

                // Every menu row sends its clicks to the launcher. Rows 1 to 7 always send touches
                // too, and row 8 sends touches only when the launcher is not prime, in which case
                // it also gets a different icon and label.
                menuLayout1.setOnClickListener(launcher);
                menuLayout2.setOnClickListener(launcher);
                menuLayout3.setOnClickListener(launcher);
                menuLayout4.setOnClickListener(launcher);
                menuLayout5.setOnClickListener(launcher);
                menuLayout6.setOnClickListener(launcher);
                menuLayout7.setOnClickListener(launcher);
                menuLayout8.setOnClickListener(launcher);

                menuLayout1.setOnTouchListener(launcher);
                menuLayout2.setOnTouchListener(launcher);
                menuLayout3.setOnTouchListener(launcher);
                menuLayout4.setOnTouchListener(launcher);
                menuLayout5.setOnTouchListener(launcher);
                menuLayout6.setOnTouchListener(launcher);
                menuLayout7.setOnTouchListener(launcher);

                if (!launcher.isPrime) {
                    ImageView img8 = (ImageView) menuLayout8.findViewById(R.id.menu_app_img8);
                    img8.setImageResource(R.drawable.menu_kkprime);
                    TextView txt8 = (TextView) menuLayout8.findViewById(R.id.menu_app_text8);
                    txt8.setText(R.string.menu_kkprime);
                    menuLayout8.setOnTouchListener(launcher);
                }

                launcher.setupEditModeSettings(editModeSetting);

                measurePage(editModeSetting);

                addView(editModeSetting, new PageLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            }
        } else {
            throw new RuntimeException("Invalid ContentType");
        }

        // Animations are turned back on only after every page has been added.
        enablePagedViewAnimations();
    }
}
