package com.peltarex.launcher;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.galaxy.launchernote9.R;
import com.peltarex.launcher.setting.data.SettingsHelper;
import com.peltarex.launcher.util.AppInstallUtil;

/**
 * The home screen: the workspace with the installed apps, an apps button that opens the drawer,
 * and a long press on a screen that enters edit mode.
 */
public class Launcher extends Activity implements View.OnClickListener, View.OnLongClickListener {
    static final String PRIME_PACKAGE = "com.launcher.nicelauncher.prime";
    static final String PRIME_KEY = "com.launcher.nicelauncher.PREMIUN_KEY";

    /** The swipe-up gesture's action, as the gesture settings store it. */
    static String swipeUpAction;
    public static boolean isLandscape;
    public static boolean tabChanged;
    public static boolean drawerTabsEnabled;
    public static boolean isSmallScreen;

    public Workspace workspace;
    public View searchBar;
    public boolean isPrime;
    private DragLayer dragLayer;
    private DragController dragController;
    private View appsButton;
    private AppsCustomizeTabHost drawer;
    private View editModePanel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isPrime = AppInstallUtil.isInstalled(this, PRIME_PACKAGE, PRIME_KEY);
        Configuration configuration = getResources().getConfiguration();
        isLandscape = configuration.orientation == Configuration.ORIENTATION_LANDSCAPE;
        isSmallScreen = configuration.smallestScreenWidthDp < 360;
        drawerTabsEnabled = !SettingsHelper.isDrawerTabsHidden(this);
        setContentView(R.layout.launcher);
        dragLayer = findViewById(R.id.drag_layer);
        workspace = findViewById(R.id.workspace);
        appsButton = findViewById(R.id.apps_button);
        drawer = findViewById(R.id.drawer);
        editModePanel = findViewById(R.id.edit_mode_panel);
        searchBar = findViewById(R.id.search_bar);
        searchBar.setOnClickListener(v -> onSearchRequested());
        dragLayer.setOnApplyWindowInsetsListener((v, insets) -> {
            drawer.applyInsets(new Rect(insets.getSystemWindowInsetLeft(), insets.getSystemWindowInsetTop(),
                    insets.getSystemWindowInsetRight(), insets.getSystemWindowInsetBottom()));
            return insets;
        });
        dragController = new DragController(this);
        dragLayer.setup(dragController);
        workspace.setup(this);
        appsButton.setOnClickListener(this);
        bindWorkspace();
    }

    private void bindWorkspace() {
        DeviceProfile profile = LauncherAppState.getInstance().getDeviceProfile();
        int screens = LauncherModel.loadWorkspace(this, profile.numColumns, profile.numRows);
        for (int i = 0; i < screens; i++) {
            workspace.addScreen(i);
        }
        for (Object item : LauncherModel.workspaceItems) {
            LauncherItemInfo info = (LauncherItemInfo) item;
            bindShortcut(info, workspace.getScreenWithId(info.screen));
        }
    }

    private void bindShortcut(LauncherItemInfo info, CellLayout layout) {
        BubbleTextView view = new BubbleTextView(this);
        view.applyFromItemInfo(info, LauncherAppState.getInstance().getIconCache());
        view.setOnClickListener(this);
        layout.addViewToCellLayout(view, -1, (int) info.id,
                new CellLayout.LayoutParams(info.cellX, info.cellY, info.spanX, info.spanY), true);
    }

    /** Re-reads the gesture settings. */
    public static void refreshGestures() {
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
        return container == BaseItemInfo.CONTAINER_DESKTOP ? workspace.getScreenWithId(screenId) : null;
    }

    public void showOutOfSpaceMessage(boolean isHotseatLayout) {
        Toast.makeText(this, R.string.out_of_space, Toast.LENGTH_SHORT).show();
    }

    /** Puts a shortcut for the app that intent launches on the given cell of the screen. */
    public void addAppShortcut(Intent intent, long container, long screenId, int cellX, int cellY) {
        CellLayout layout = getCellLayout(container, screenId);
        LauncherItemInfo info = new LauncherItemInfo(intent.getComponent(), LauncherAppState.getInstance().getIconCache());
        info.id = LauncherAppState.getLauncherProvider().generateNewItemId();
        info.container = container;
        info.screen = screenId;
        info.cellX = cellX;
        info.cellY = cellY;
        LauncherModel.workspaceItems.add(info);
        bindShortcut(info, layout);
    }

    public boolean isDrawerShowing() {
        return drawer.getVisibility() == View.VISIBLE;
    }

    public boolean isEditMode() {
        return editModePanel.getVisibility() == View.VISIBLE;
    }

    public void showDrawer() {
        drawer.updateBackground();
        drawer.setVisibility(View.VISIBLE);
        drawer.onLauncherShowStart(this, false);
        drawer.onDrawerShow(this, false, false);
        appsButton.setVisibility(View.GONE);
    }

    /** The drawer fades out over the workspace, which stays shown beneath it. */
    public void hideDrawer() {
        drawer.onDrawerHide(this, false, true);
        drawer.setVisibility(View.GONE);
        appsButton.setVisibility(View.VISIBLE);
    }

    public void dismissWorkspaceCling(View cling) {
        if (cling != null) {
            cling.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        drawer.refreshOnResume();
        drawer.refreshVisibility();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The hide-apps pattern was entered.
        if (requestCode == 1101 && resultCode == RESULT_OK) {
            drawer.openHideApps();
        }
    }

    public void enterEditMode() {
        editModePanel.setVisibility(View.VISIBLE);
        appsButton.setVisibility(View.GONE);
    }

    public void exitEditMode() {
        editModePanel.setVisibility(View.GONE);
        appsButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        if (v == appsButton) {
            showDrawer();
        } else if (v.getTag() instanceof LauncherItemInfo) {
            try {
                startActivity(((LauncherItemInfo) v.getTag()).getIntent());
            } catch (ActivityNotFoundException e) {
                Toast.makeText(this, R.string.activity_not_found, Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public boolean onLongClick(View v) {
        if (v instanceof CellLayout && !isDrawerShowing()) {
            enterEditMode();
            return true;
        }
        return false;
    }

    @Override
    public void onBackPressed() {
        if (dragController.isDragging()) {
            dragController.cancelDrag();
        } else if (isDrawerShowing()) {
            hideDrawer();
        } else if (isEditMode()) {
            exitEditMode();
        }
    }
}
