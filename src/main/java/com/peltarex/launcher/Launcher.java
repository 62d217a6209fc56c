/*
 * Builds the workspace from LauncherModel on creation and rebuilds it on resume when the hidden
 * apps change. New items all go through place, which finds or checks cells, gives the item a fresh
 * id and screen, stores it in LauncherModel.workspaceItems and the provider, and binds a tagged
 * view. System pickers for widgets, shortcuts and chosen apps return through onActivityResult,
 * which chains pick, configure or create steps before placing. The visibility of the drawer and of
 * the edit panel is the only record of those modes, and onBackPressed unwinds them after any drag.
 */
package com.peltarex.launcher;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.SearchManager;
import android.appwidget.AppWidgetHost;
import android.appwidget.AppWidgetHostView;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Outline;
import android.graphics.Rect;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.widget.TextView;
import android.widget.Toast;

import com.galaxy.launchernote9.R;
import com.peltarex.kkwidget.BoostWidget;
import com.peltarex.kkwidget.DigitalClockWidget;
import com.peltarex.kkwidget.MemoryCleanerWidget;
import com.peltarex.kkwidget.UserGuideWidget;
import com.peltarex.launcher.setting.data.SettingsHelper;
import com.peltarex.launcher.setting.pref.CommonPrefActivity;
import com.peltarex.launcher.setting.pref.CommonSecurityAndPrivacyPrefActivity;
import com.peltarex.launcher.setting.pref.DesktopScreenManagementPrefActivity;
import com.peltarex.launcher.setting.pref.DrawerSortingPrefActivity;
import com.peltarex.launcher.setting.pref.SettingsActivity;
import com.peltarex.launcher.theme.IconThemePicker;
import com.peltarex.launcher.theme.IconThemeSelection;
import com.peltarex.launcher.theme.store.ThemeTabActivity;
import com.peltarex.launcher.usage.AppFilterManager;
import com.peltarex.launcher.util.AppInstallUtil;

import java.util.ArrayList;

/**
 * The home screen: the workspace with the installed apps, an apps button that opens the drawer,
 * a long press on a screen that enters edit mode, and the guide that the user guide widget asks
 * for.
 */
public class Launcher extends Activity implements View.OnClickListener, View.OnLongClickListener,
        View.OnTouchListener {
    /**
     * Broadcast that shows the teaching view; the receiver is registered as not exported, so other
     * apps' broadcasts do not reach it.
     */
    static final String ACTION_SHOW_TEACHING_VIEW = "com.peltarex.launcher.ACTION_SHOW_TEACHING_VIEW";
    /**
     * Request codes that onActivityResult routes on: a picked shortcut activity is started again
     * under REQUEST_CREATE_SHORTCUT, and a picked widget with a configure activity comes back
     * under REQUEST_CREATE_APPWIDGET.
     */
    static final int REQUEST_CREATE_SHORTCUT = 1;
    static final int REQUEST_CREATE_APPWIDGET = 5;
    static final int REQUEST_PICK_SHORTCUT = 7;
    static final int REQUEST_PICK_APPWIDGET = 9;
    /**
     * Boolean preference, false when unset, flipped by the round_corner tool in startItem and read
     * by applyRoundCorners.
     */
    static final String KEY_ROUND_CORNER = "pref_round_corner";

    /** The swipe-up gesture's action, as the gesture settings store it. */
    static String swipeUpAction;
    /**
     * Set in onCreate from the current configuration and not updated by this class afterwards.
     */
    public static boolean isLandscape;
    public static boolean tabChanged;
    /**
     * On unless the settings hide the drawer tabs.
     */
    public static boolean drawerTabsEnabled;
    /**
     * Smallest width under 360 dp; for example a 320 dp phone counts as small and a 411 dp one
     * does not.
     */
    public static boolean isSmallScreen;

    public Workspace workspace;
    public View searchBar;
    /**
     * True when the prime package is installed; it switches the eighth edit-mode entry between the
     * common settings and the prime offer dialog.
     */
    public boolean isPrime;
    private DragLayer dragLayer;
    private DragController dragController;
    private View appsButton;
    private AppsCustomizeTabHost drawer;
    private View editModePanel;
    private EditModePagedView editModePagedView;
    private AppWidgetHost appWidgetHost;
    /**
     * Set only when a drag begins in edit mode, so exiting restores the panel only if entering hid
     * it.
     */
    private boolean springLoaded;
    /**
     * Snapshot of the hidden apps taken at each bind; onResume compares it with the current
     * setting to decide whether to rebuild.
     */
    private ArrayList<ComponentName> hiddenApps;
    private View teachingView;
    /**
     * teachingView is found in onCreate before this receiver is registered, so onReceive always
     * has the view.
     */
    private final BroadcastReceiver teachingReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            teachingView.setVisibility(View.VISIBLE);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isPrime = AppInstallUtil.isInstalled(this, AppInstallUtil.PRIME_PACKAGE, AppInstallUtil.PRIME_KEY);
        Configuration configuration = getResources().getConfiguration();
        isLandscape = configuration.orientation == Configuration.ORIENTATION_LANDSCAPE;
        // Smallest width ignores orientation, so the result is the same in portrait and landscape.
        isSmallScreen = configuration.smallestScreenWidthDp < 360;
        drawerTabsEnabled = !SettingsHelper.isDrawerTabsHidden(this);
        setContentView(R.layout.launcher);
        dragLayer = findViewById(R.id.drag_layer);
        workspace = findViewById(R.id.workspace);
        appsButton = findViewById(R.id.apps_button);
        drawer = findViewById(R.id.drawer);
        editModePanel = findViewById(R.id.edit_mode_panel);
        searchBar = findViewById(R.id.search_bar);
        // A tap on the search bar goes through the same search as onSearchRequested.
        searchBar.setOnClickListener(v -> onSearchRequested());
        // The system window insets reach the drawer as a Rect and are returned unconsumed, so the
        // other children of the drag layer still receive them.
        dragLayer.setOnApplyWindowInsetsListener((v, insets) -> {
            drawer.applyInsets(new Rect(insets.getSystemWindowInsetLeft(), insets.getSystemWindowInsetTop(),
                    insets.getSystemWindowInsetRight(), insets.getSystemWindowInsetBottom()));
            return insets;
        });
        // The drag controller is created before the drag layer and the edit-mode pager are wired
        // to it.
        dragController = new DragController(this);
        dragLayer.setup(dragController);
        workspace.setup(this);
        appsButton.setOnClickListener(this);
        // 1024 is the host id passed to AppWidgetHost; widget ids below are allocated and deleted
        // through this host.
        appWidgetHost = new AppWidgetHost(this, 1024);
        editModePagedView = findViewById(R.id.edit_mode_paged_view);
        editModePagedView.attach(this, dragController);
        // Parallel arrays: the tab at index i switches the pager to types[i].
        int[] tabs = { R.id.edit_tab_settings, R.id.edit_tab_widgets, R.id.edit_tab_wallpapers, R.id.edit_tab_apps };
        int[] types = { ContentType.SETTINGS, ContentType.WIDGETS, ContentType.WALLPAPERS, ContentType.APPLICATIONS };
        for (int i = 0; i < tabs.length; i++) {
            // Copied into a local so each lambda captures its own effectively final type.
            int type = types[i];
            findViewById(tabs[i]).setOnClickListener(v -> editModePagedView.setContentType(type));
        }
        teachingView = findViewById(R.id.teaching_view);
        teachingView.setOnClickListener(this::dismissWorkspaceCling);
        // Unregistered in onDestroy, which pairs this call with the activity's lifetime.
        registerReceiver(teachingReceiver, new IntentFilter(ACTION_SHOW_TEACHING_VIEW), Context.RECEIVER_NOT_EXPORTED);
        // Screens and items are bound before the corner setting is applied to the drag layer.
        bindWorkspace();
        applyRoundCorners();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Widget views get updates only while the host listens, so listening spans onStart to
        // onStop.
        appWidgetHost.startListening();
    }

    @Override
    protected void onStop() {
        appWidgetHost.stopListening();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        editModePagedView.unregisterReceivers();
        unregisterReceiver(teachingReceiver);
        super.onDestroy();
    }

    public AppWidgetHost getAppWidgetHost() {
        return appWidgetHost;
    }

    /** Resets the drawer style to the default. */
    public static void applyDefaultDrawerStyle() {
        // Goes through the application context, so it needs no Launcher instance.
        SettingsHelper.putString(LauncherApplication.getAppContext(), "pref_drawer_style", "0");
    }

    /**
     * Spans from the provider's minimum size.
     */
    public static int[] getSpanForWidget(Launcher launcher, AppWidgetProviderInfo info) {
        return spansFor(launcher, info.minWidth, info.minHeight);
    }

    /**
     * Spans from the provider's minimum resize size, the least the widget may shrink to.
     */
    public static int[] getMinSpanForWidget(Launcher launcher, AppWidgetProviderInfo info) {
        return spansFor(launcher, info.minResizeWidth, info.minResizeHeight);
    }

    /** The cells a width and height in pixels take, at least one and at most the grid. */
    private static int[] spansFor(Launcher launcher, int width, int height) {
        DeviceProfile profile = LauncherAppState.getInstance().getDeviceProfile();
        // The cell size comes from the workspace's estimate for a 1 by 1 item.
        int[] cell = launcher.workspace.estimateItemSize(1, 1, true);
        return new int[] { Math.max(1, Math.min(profile.numColumns, (width + cell[0] - 1) / cell[0])),
                Math.max(1, Math.min(profile.numRows, (height + cell[1] - 1) / cell[1])) };
    }

    /** This launcher has no hotseat: every screen is a workspace screen. */
    public boolean isHotseatLayout(CellLayout layout) {
        return false;
    }

    /**
     * Outside edit mode nothing changes and springLoaded stays false, so the matching exit does
     * nothing either.
     */
    void enterSpringLoadedDragMode() {
        if (isEditMode()) {
            springLoaded = true;
            editModePanel.setVisibility(View.GONE);
        }
    }

    /** The edit-mode panel, hidden while a drag from it runs, comes back. */
    public void exitSpringLoadedDragMode() {
        if (springLoaded) {
            springLoaded = false;
            editModePanel.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Only the orientation request changes; the animate argument is not read.
     */
    public void lockScreenOrientation(boolean animate) {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);
    }

    /**
     * Releases the lock to unspecified; neither argument is read.
     */
    public void unlockScreenOrientation(boolean immediate, boolean animate) {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
    }

    /**
     * The destination page is used, so during a page scroll the screen being scrolled to receives
     * the item, not the one still in view.
     */
    private CellLayout currentLayout() {
        return (CellLayout) workspace.getChildAt(workspace.getDestinationPage());
    }

    /** The first screen with a free cell, a new screen when none has one. */
    private CellLayout layoutWithRoom() {
        for (int i = 0; i < workspace.getChildCount(); i++) {
            if (((CellLayout) workspace.getChildAt(i)).findCellForSpan(new int[2], 1, 1)) {
                return (CellLayout) workspace.getChildAt(i);
            }
        }
        return workspace.addScreen(workspace.getChildCount());
    }

    /** Adds view on spanX by spanY cells of layout, at cellXY or, when that is -1, the first free ones. */
    private boolean place(View view, BaseItemInfo info, CellLayout layout, int[] cellXY, int spanX, int spanY) {
        // cellXY doubles as output: with x at -1, findCellForSpan fills it with the free cell it
        // finds; with a given cell, the whole span must be vacant. Either failure shows the
        // out-of-space toast and leaves info unchanged.
        if (cellXY[0] < 0 ? !layout.findCellForSpan(cellXY, spanX, spanY)
                : !layout.isRegionVacant(cellXY[0], cellXY[1], spanX, spanY)) {
            showOutOfSpaceMessage(false);
            return false;
        }
        // The id is taken before the model and provider store the item, so both hold the same id.
        info.id = LauncherAppState.getLauncherProvider().generateNewItemId();
        info.container = BaseItemInfo.CONTAINER_DESKTOP;
        info.screen = workspace.getIdForScreen(layout);
        info.cellX = cellXY[0];
        info.cellY = cellXY[1];
        info.spanX = spanX;
        info.spanY = spanY;
        // The item is stored before its view is bound, and bindItem reads the final cells and span
        // from info.
        LauncherModel.workspaceItems.add(info);
        LauncherAppState.getLauncherProvider().addItem(info);
        bindItem(view, info, layout);
        return true;
    }

    /**
     * The tag lets onClick find the item from its view; the item id, cast to int, is passed as the
     * child id.
     */
    private void bindItem(View view, BaseItemInfo info, CellLayout layout) {
        view.setTag(info);
        layout.addViewToCellLayout(view, -1, (int) info.id,
                new CellLayout.LayoutParams(info.cellX, info.cellY, info.spanX, info.spanY), true);
    }

    /** Places the preset's widget: the widget class this launcher has for it, else its preview and title. */
    public boolean addPresetWidgetToWorkspace(PresetItemInfo info, long container, long screenId, int[] cellXY, int[] span) {
        // A fresh PresetItemInfo is placed, so the offered item gets no id or cell; container and
        // screenId choose the layout through getCellLayout.
        PresetItemInfo placed = new PresetItemInfo(info.presetWidget);
        return place(presetView(info.presetWidget), placed, getCellLayout(container, screenId), cellXY, span[0], span[1]);
    }

    /**
     * Four preset ids have their own widget views; any other id falls back to a centred TextView
     * with the preset's preview image above its title. bindWorkspace uses this too, so a saved
     * preset gets the same view after a reload.
     */
    private View presetView(PresetWidget widget) {
        View view;
        switch (widget.id) {
            case PresetWidgets.CLEANER:
                view = new MemoryCleanerWidget(this);
                break;
            case PresetWidgets.USER_GUIDE:
                view = new UserGuideWidget(this);
                break;
            case PresetWidgets.DIGITAL_CLOCK:
                view = new DigitalClockWidget(this);
                break;
            case PresetWidgets.BOOST:
                view = new BoostWidget(this);
                break;
            default:
                TextView preview = new TextView(this);
                preview.setGravity(android.view.Gravity.CENTER);
                preview.setCompoundDrawablesWithIntrinsicBounds(0, PresetWidgets.getPreviewResource(widget), 0, 0);
                preview.setText(PresetWidgets.getTitleResource(widget));
                view = preview;
        }
        return view;
    }

    /** Places a bound app widget on the current screen. */
    boolean addAppWidget(int appWidgetId, AppWidgetHostView hostView, int[] cellXY) {
        AppWidgetProviderInfo provider = AppWidgetManager.getInstance(this).getAppWidgetInfo(appWidgetId);
        // Without a host view one is created from the provider; a given view still attached
        // elsewhere is detached first, because a view can have only one parent.
        if (hostView == null) {
            hostView = appWidgetHost.createView(this, appWidgetId, provider);
        } else if (hostView.getParent() != null) {
            ((ViewGroup) hostView.getParent()).removeView(hostView);
        }
        hostView.setVisibility(View.VISIBLE);
        AppWidgetItemInfo info = new AppWidgetItemInfo(provider);
        info.appWidgetId = appWidgetId;
        // The span follows the provider's minimum size.
        int[] spans = getSpanForWidget(this, provider);
        if (!place(hostView, info, currentLayout(), cellXY, spans[0], spans[1])) {
            // With no room the widget id is released from the host, so it does not stay allocated.
            appWidgetHost.deleteAppWidgetId(appWidgetId);
            return false;
        }
        return true;
    }

    /**
     * screenId is not read; this always makes a most-used folder at the given cell and returns
     * null when the cell is taken.
     */
    public FolderIcon addFolder(CellLayout layout, long screenId, int cellX, int cellY) {
        return addFolder(layout, new int[] { cellX, cellY }, FolderInfo.TYPE_MOST_USED,
                getString(R.string.editmode_mostuse_folder_title));
    }

    private FolderIcon addFolder(CellLayout layout, int[] cellXY, int type, CharSequence title) {
        FolderInfo info = new FolderInfo();
        info.folderType = type;
        info.title = title;
        FolderIcon icon = folderIcon(info);
        // A folder always takes one cell.
        return place(icon, info, layout, cellXY, 1, 1) ? icon : null;
    }

    private FolderIcon folderIcon(FolderInfo info) {
        // Clicks reach onClick, which lists the folder's contents.
        FolderIcon icon = new FolderIcon(this, info);
        icon.setOnClickListener(this);
        return icon;
    }

    public boolean isInHiddenFolder(LauncherItemInfo item) {
        // Reads the hidden apps from the settings on each call rather than the hiddenApps
        // snapshot; an item without an intent is never counted as hidden.
        return item.getIntent() != null && SettingsHelper.getHiddenApps(this).contains(item.getIntent().getComponent());
    }

    /** Lists items in a dialog; a choice is opened. */
    private void showItems(CharSequence title, ArrayList<LauncherItemInfo> items) {
        // The title array has the same order as items, so the dialog's which picks the item to
        // start.
        CharSequence[] titles = new CharSequence[items.size()];
        for (int i = 0; i < titles.length; i++) {
            titles[i] = items.get(i).title;
        }
        new AlertDialog.Builder(this, R.style.HoloLightAlertDialog).setTitle(title)
                .setItems(titles, (dialog, which) -> startItem(items.get(which))).show();
    }

    public void showToolBox(ArrayList<LauncherItemInfo> tools) {
        // Tool items pass through startItem, where tools named by their class open the system
        // screens they stand for.
        showItems(getString(R.string.kk_tool_box_widget_title), tools);
    }

    public void pickSystemWidget() {
        // The id is allocated before picking; onActivityResult deletes it when the result is not
        // OK or has no provider but still carries the id.
        startActivityForResult(new Intent(AppWidgetManager.ACTION_APPWIDGET_PICK)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetHost.allocateAppWidgetId()), REQUEST_PICK_APPWIDGET);
    }

    public void pickSystemShortcut() {
        // The chooser lists activities that answer ACTION_CREATE_SHORTCUT; the one chosen returns
        // under REQUEST_PICK_SHORTCUT.
        startActivityForResult(new Intent(Intent.ACTION_PICK_ACTIVITY)
                .putExtra(Intent.EXTRA_INTENT, new Intent(Intent.ACTION_CREATE_SHORTCUT)), REQUEST_PICK_SHORTCUT);
    }

    public void pickSystemWallpaper() {
        startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
    }

    /** A prime user's eighth entry opens the common settings instead of the prime offer. */
    public void setupEditModeSettings(EditModeSettingLayoutView settings) {
        // Only the label changes here; onClick checks isPrime again to decide what
        // menu_app_layout8 opens.
        if (isPrime) {
            ((TextView) settings.findViewById(R.id.menu_app_text8)).setText(R.string.settings_common_title);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Masked action, so a second finger's down also counts as a press.
        int action = event.getActionMasked();
        // 60% opacity on press; any other action, a move included, restores full opacity.
        v.setAlpha(action == MotionEvent.ACTION_DOWN ? 0.6f : 1f);
        // Returning false leaves click and long-click handling to run as usual.
        return false;
    }

    private void bindWorkspace() {
        // This snapshot is what onResume compares against.
        hiddenApps = SettingsHelper.getHiddenApps(this);
        DeviceProfile profile = LauncherAppState.getInstance().getDeviceProfile();
        // loadWorkspace returns the screen count; screens are added before the items, so
        // getScreenWithId can find each item's screen.
        int screens = LauncherModel.loadWorkspace(this, profile.numColumns, profile.numRows);
        for (int i = 0; i < screens; i++) {
            workspace.addScreen(i);
        }
        // Stored items are bound rather than placed, so they keep their ids and cells and are not
        // stored again. Each gets the view kind it had when added: folder icon, preset view,
        // widget host view, or else a shortcut.
        for (Object item : LauncherModel.workspaceItems) {
            BaseItemInfo info = (BaseItemInfo) item;
            View view;
            if (info instanceof FolderInfo) {
                view = folderIcon((FolderInfo) info);
            } else if (info instanceof PresetItemInfo) {
                view = presetView(((PresetItemInfo) info).presetWidget);
            } else if (info instanceof AppWidgetItemInfo) {
                view = appWidgetHost.createView(this, ((AppWidgetItemInfo) info).appWidgetId, ((AppWidgetItemInfo) info).info);
            } else {
                view = shortcutView((LauncherItemInfo) info);
            }
            bindItem(view, info, workspace.getScreenWithId(info.screen));
        }
    }

    private BubbleTextView shortcutView(LauncherItemInfo info) {
        BubbleTextView view = new BubbleTextView(this);
        // The icon comes from the shared icon cache; clicks go to onClick and so to startItem.
        view.applyFromItemInfo(info, LauncherAppState.getInstance().getIconCache());
        view.setOnClickListener(this);
        return view;
    }

    /** Re-reads the gesture settings. */
    public static void refreshGestures() {
        // Null when the preference was never written.
        swipeUpAction = PreferenceManager.getDefaultSharedPreferences(LauncherApplication.getAppContext())
                .getString("pref_guesture_swipe_up", null);
    }

    public ViewGroup getDragLayer() {
        return dragLayer;
    }

    public DragController getDragController() {
        return dragController;
    }

    public int getCurrentWorkspaceScreen() {
        return workspace.getCurrentPage();
    }

    public CellLayout getCellLayout(long container, long screenId) {
        // Only the desktop container resolves to a screen; any other container gives null.
        return container == BaseItemInfo.CONTAINER_DESKTOP ? workspace.getScreenWithId(screenId) : null;
    }

    public void showOutOfSpaceMessage(boolean isHotseatLayout) {
        // The argument does not change the message.
        Toast.makeText(this, R.string.out_of_space, Toast.LENGTH_SHORT).show();
    }

    /** Puts a shortcut for the app that intent launches on the given cell of the screen. */
    public void addAppShortcut(Intent intent, long container, long screenId, int cellX, int cellY) {
        LauncherItemInfo info = new LauncherItemInfo(intent.getComponent(), LauncherAppState.getInstance().getIconCache());
        // The result of place is not returned; on a taken cell the user sees only the out-of-space
        // toast.
        place(shortcutView(info), info, getCellLayout(container, screenId), new int[] { cellX, cellY }, 1, 1);
    }

    public boolean isDrawerShowing() {
        // The drawer has no flag of its own; its visibility is the open state.
        return drawer.getVisibility() == View.VISIBLE;
    }

    public boolean isEditMode() {
        // The panel's visibility is the edit state, so while a spring-loaded drag hides the panel
        // this reports false.
        return editModePanel.getVisibility() == View.VISIBLE;
    }

    public void showDrawer() {
        // The background is refreshed before the drawer is shown, and the apps button is hidden
        // while the drawer covers the screen.
        drawer.updateBackground();
        drawer.setVisibility(View.VISIBLE);
        drawer.onLauncherShowStart(this, false);
        drawer.onDrawerShow(this, false, false);
        appsButton.setVisibility(View.GONE);
    }

    /** The drawer fades out over the workspace, which stays shown beneath it. */
    public void hideDrawer() {
        // The apps button comes back, so the drawer can be opened again.
        drawer.onDrawerHide(this, false, true);
        drawer.setVisibility(View.GONE);
        appsButton.setVisibility(View.VISIBLE);
    }

    public void dismissWorkspaceCling(View cling) {
        // A null cling is ignored.
        if (cling != null) {
            cling.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebuild only when the hidden-app set changed; all screens are removed first, so
        // bindWorkspace does not add them twice.
        if (!hiddenApps.equals(SettingsHelper.getHiddenApps(this))) {
            workspace.removeAllScreens();
            bindWorkspace();
        }
        // The drawer is refreshed on every resume, whether or not the workspace was rebuilt.
        drawer.refreshOnResume();
        drawer.refreshVisibility();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Widget results are handled before the shared OK check, because a failed widget pick must
        // still release its id.
        if (requestCode == REQUEST_PICK_APPWIDGET || requestCode == REQUEST_CREATE_APPWIDGET) {
            // -1 marks a missing id, so no provider is looked up and nothing is deleted.
            int id = data == null ? -1 : data.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1);
            AppWidgetProviderInfo provider = id == -1 ? null : AppWidgetManager.getInstance(this).getAppWidgetInfo(id);
            if (resultCode != RESULT_OK || provider == null) {
                if (id != -1) {
                    appWidgetHost.deleteAppWidgetId(id);
                }
            } else if (requestCode == REQUEST_PICK_APPWIDGET && provider.configure != null) {
                startActivityForResult(new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE)
                        .setComponent(provider.configure).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id),
                        REQUEST_CREATE_APPWIDGET);
            } else {
                // -1, -1 lets place take the first free cells on the current screen.
                addAppWidget(id, null, new int[] { -1, -1 });
            }
        } else if (requestCode == 1101 && resultCode == RESULT_OK) {
            // The hide-apps pattern was entered.
            drawer.openHideApps();
        } else if (resultCode != RESULT_OK || data == null) {
            // Every later branch needs an OK result with data; anything else is dropped here.
            return;
        } else if (requestCode == REQUEST_PICK_SHORTCUT) {
            // The returned intent of the picked activity is started to build the shortcut, and its
            // result arrives as REQUEST_CREATE_SHORTCUT.
            startActivityForResult(data, REQUEST_CREATE_SHORTCUT);
        } else if (requestCode == REQUEST_CREATE_SHORTCUT) {
            LauncherItemInfo shortcut = new LauncherItemInfo();
            shortcut.intent = data.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
            shortcut.title = data.getStringExtra(Intent.EXTRA_SHORTCUT_NAME);
            Bitmap icon = data.getParcelableExtra(Intent.EXTRA_SHORTCUT_ICON);
            // A shortcut that came without an icon gets the package manager's default activity
            // icon.
            shortcut.setIcon(icon != null ? icon : IconRenderer.createIconBitmap(
                    getPackageManager().getDefaultActivityIcon(), this));
            place(shortcutView(shortcut), shortcut, currentLayout(), new int[] { -1, -1 }, 1, 1);
        } else if (requestCode == 34 || requestCode == 35 || requestCode == 36 || requestCode == 69) {
            // The chosen apps come as one string under EXTRA_APPS and are parsed in
            // addChosenFolder.
            addChosenFolder(requestCode, data.getStringExtra(ChoseAppsActivity.EXTRA_APPS));
        }
    }

    /** A folder of the chosen apps: a plain folder (34, 35), the super folder (36) or the private one (69). */
    private void addChosenFolder(int requestCode, String apps) {
        // 34 and 35 give the same normal type and the plain folder title.
        int type = requestCode == 36 ? FolderInfo.TYPE_SUPER : requestCode == 69 ? FolderInfo.TYPE_PRIVATE
                : FolderInfo.TYPE_NORMAL;
        int title = requestCode == 36 ? R.string.editmode_super_folder_title
                : requestCode == 69 ? R.string.editmode_private_folder_title : R.string.pref_folder_title;
        // The folder goes on the first screen with a free cell, and a screen is added when all are
        // full; if placing still fails, the chosen apps are dropped.
        FolderIcon folder = addFolder(layoutWithRoom(), new int[] { -1, -1 }, type, getString(title));
        if (folder == null) {
            return;
        }
        StringBuilder packages = new StringBuilder();
        // Each app is added to the folder and its package collected with ';' after it, so packages
        // p and q give p;q;.
        for (ComponentName app : AppInstallUtil.parseComponentList(apps)) {
            folder.addItem(new LauncherItemInfo(app, LauncherAppState.getInstance().getIconCache()));
            packages.append(app.getPackageName()).append(';');
        }
        // Only the super folder stores the joined packages and only the private folder stores the
        // raw list as confirmed apps; plain folders save nothing more.
        if (requestCode == 36) {
            SettingsHelper.putString(this, SettingsHelper.KEY_SUPER_FOLDER_APPS, packages.toString());
        } else if (requestCode == 69) {
            SettingsHelper.saveConfirmedApps(this, apps);
        }
    }

    public void enterEditMode() {
        // The drawer items are loaded on every entry, so the pager shows the current app list.
        editModePagedView.setApps(LauncherModel.loadDrawerItems(this));
        editModePanel.setVisibility(View.VISIBLE);
        appsButton.setVisibility(View.GONE);
    }

    public void exitEditMode() {
        editModePanel.setVisibility(View.GONE);
        appsButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        // Order matters: the apps button first, then tagged items with folders before plain items,
        // then the edit-mode menu entries by view id.
        if (v == appsButton) {
            showDrawer();
        } else if (v.getTag() instanceof FolderInfo) {
            FolderInfo folder = (FolderInfo) v.getTag();
            // A folder opens as a dialog listing its contents, whose choice is started like any
            // item.
            showItems(folder.title, folder.contents);
        } else if (v.getTag() instanceof LauncherItemInfo) {
            startItem((LauncherItemInfo) v.getTag());
        } else if (v.getId() == R.id.menu_app_layout1) {
            SettingsActivity.open(this, "EditMode");
        } else if (v.getId() == R.id.menu_app_layout2) {
            startActivity(new Intent(this, ThemeTabActivity.class));
        } else if (v.getId() == R.id.menu_app_layout3) {
            // The picker is limited to icon packs before it is shown.
            IconThemePicker picker = new IconThemePicker();
            picker.useIconPacks();
            picker.show(this, new IconThemeSelection(this));
        } else if (v.getId() == R.id.menu_app_layout4) {
            // The theme screen opens on its wallpapers tab.
            startActivity(new Intent(this, ThemeTabActivity.class).putExtra(ThemeTabActivity.EXTRA_TAB, R.id.tab_wallpapers));
        } else if (v.getId() == R.id.menu_app_layout5) {
            DesktopScreenManagementPrefActivity.launch(this);
        } else if (v.getId() == R.id.menu_app_layout6) {
            DrawerSortingPrefActivity.launch(this);
        } else if (v.getId() == R.id.menu_app_layout7) {
            CommonSecurityAndPrivacyPrefActivity.launch(this);
        } else if (v.getId() == R.id.menu_app_layout8) {
            if (isPrime) {
                startActivity(new Intent(this, CommonPrefActivity.class));
            } else {
                // Without prime the entry offers the prime package in the market instead.
                new AlertDialog.Builder(this, R.style.HoloLightAlertDialog).setTitle(R.string.kk_launcher_prime)
                        .setMessage(R.string.premium_dialog_msg)
                        .setPositiveButton(R.string.premium_dialog_playstore,
                                (dialog, which) -> AppInstallUtil.openInMarket(this, AppInstallUtil.PRIME_PACKAGE))
                        .setNegativeButton(R.string.cancel, null).show();
            }
        }
    }

    /** Starts the device's search: its global search activity, else a web search. */
    @Override
    public boolean onSearchRequested() {
        // No global search activity gives null, which selects the web search intent.
        ComponentName global = ((SearchManager) getSystemService(SEARCH_SERVICE)).getGlobalSearchActivity();
        Intent search = global == null ? new Intent(Intent.ACTION_WEB_SEARCH)
                : new Intent(SearchManager.INTENT_ACTION_GLOBAL_SEARCH).setComponent(global);
        try {
            // NEW_TASK starts the search in its own task; a missing handler gives a toast, and the
            // method returns true either way.
            startActivity(search.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, R.string.activity_not_found, Toast.LENGTH_SHORT).show();
        }
        return true;
    }

    /** The home screen's corners are drawn round while the round-corner setting is on. */
    private void applyRoundCorners() {
        // Off unless the setting was written as true.
        boolean round = PreferenceManager.getDefaultSharedPreferences(this).getBoolean(KEY_ROUND_CORNER, false);
        // 24 dp in pixels: at density 3 the radius is 72 px.
        float radius = 24 * getResources().getDisplayMetrics().density;
        // The provider is set on every call, but only clipping is switched, so turning the setting
        // off just stops the clipping.
        dragLayer.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                // The outline follows the view's size each time it is asked, so a resized drag
                // layer keeps round corners.
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
            }
        });
        dragLayer.setClipToOutline(round);
    }

    /** Starts an item; the tool box's tools, named by their component's class, open what they stand for. */
    private void startItem(LauncherItemInfo item) {
        ComponentName component = item.getIntent().getComponent();
        // Only components in this app's own package are taken as tools; an intent without a
        // component, or one for another app, gives the empty name, which matches no case and
        // starts as usual.
        String tool = component != null && component.getPackageName().equals(getPackageName())
                ? component.getClassName() : "";
        switch (tool) {
            case "kk_battery":
                // The battery, apps manager and data usage tools are swapped for a system settings
                // intent and started below.
                item = toolItem(Intent.ACTION_POWER_USAGE_SUMMARY);
                break;
            case "kk_apps_manager":
                item = toolItem(Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS);
                break;
            case "kk_usage_data":
                item = toolItem(Settings.ACTION_DATA_USAGE_SETTINGS);
                break;
            case "kk_help":
                // Help shows the teaching view directly and starts nothing.
                teachingView.setVisibility(View.VISIBLE);
                return;
            case "kk_t9_search":
                onSearchRequested();
                return;
            case "round_corner":
                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
                // Flips the stored flag, then reapplies it so the corners change at once.
                prefs.edit().putBoolean(KEY_ROUND_CORNER, !prefs.getBoolean(KEY_ROUND_CORNER, false)).apply();
                applyRoundCorners();
                return;
        }
        try {
            startActivity(item.getIntent());
            // A launch is recorded only after startActivity succeeds and only for an intent with a
            // component; ActivityNotFoundException skips the recording.
            if (item.getIntent().getComponent() != null) {
                AppFilterManager.getInstance(this).recordLaunch(item.getIntent().getComponent());
            }
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, R.string.activity_not_found, Toast.LENGTH_SHORT).show();
        }
    }

    private static LauncherItemInfo toolItem(String action) {
        LauncherItemInfo item = new LauncherItemInfo();
        // NEW_TASK because these are system screens outside the launcher's task.
        item.intent = new Intent(action).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return item;
    }

    @Override
    public boolean onLongClick(View v) {
        // Only a long press on a screen itself, while the drawer is hidden, enters edit mode;
        // other views return false and leave the long press unconsumed.
        if (v instanceof CellLayout && !isDrawerShowing()) {
            enterEditMode();
            return true;
        }
        return false;
    }

    @Override
    public void onBackPressed() {
        // super is never called, so back never leaves the home screen; with no drag, drawer or
        // edit mode open it does nothing.
        if (dragController.isDragging()) {
            dragController.cancelDrag();
        } else if (isDrawerShowing()) {
            hideDrawer();
        } else if (isEditMode()) {
            exitEditMode();
        }
    }
}
