/*
 * Hosts the app drawer as a TabHost. It builds the apps, widget and user-defined tab indicators,
 * wires the menu, search, mic and guide buttons, and keeps the selected tab in step with the paged
 * app view, whose content type and pages it drives. onLauncherShowStart, onDrawerShow and
 * onDrawerHide set the drawerVisible and animated flags, which touch handling and deferred
 * refreshes read. User tab changes arrive in onTabChanged, while switchTab and setTabSilently
 * detach the listener so their changes skip it. Background colour and ruler visibility follow
 * SettingsHelper values.
 */
package com.peltarex.launcher;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;
import android.widget.Toast;

import com.galaxy.launchernote9.R;
import com.peltarex.stats.EventLogger;
import com.peltarex.ad.ShuffleScheduler;
import com.peltarex.launcher.locker.UnlockPatternActivity;
import com.peltarex.launcher.setting.data.SettingsHelper;
import com.peltarex.launcher.setting.pref.DrawerSortingPrefActivity;
import com.peltarex.launcher.setting.pref.SettingsActivity;
import com.peltarex.launcher.util.AppInstallUtil;
import com.peltarex.launcher.widget.InsetsListener;
import com.peltarex.launcher.widget.MenuItem2;
import com.peltarex.launcher.widget.MenuListAdapter;
import com.peltarex.launcher.widget.RulerView;
import com.peltarex.launcher.widget.SimpleSpinner;

import java.util.ArrayList;

public class AppsCustomizeTabHost extends TabHost
        implements TabHost.OnTabChangeListener, DrawerCallbacks, InsetsListener, DrawerLayoutListener {

    /**
     * Tag strings identify tabs in the TabHost; tabFromTag and tagForTab map them to AppsTab
     * values and back.
     */
    public static final String APPS_TAB_TAG = "APPS";
    public static final String WIDGETS_TAB_TAG = "WIDGETS";
    public static final String NEWWIDGETS_TAB_TAG = "NEWWIDGETS";

    /**
     * Values for tabChangeMode. onTabChanged reads the mode once and then resets it to REASON_TAB,
     * so a REASON_SLIDE or REASON_RESET set beforehand affects only the next tab change.
     */
    public static final int REASON_TAB = 101;
    public static final int REASON_SLIDE = 102;
    public static final int REASON_RESET = 103;

    protected int tabChangeMode = REASON_TAB;

    private final Rect padding = new Rect();

    private final LayoutInflater inflater;

    /**
     * Run from onMeasure right after the tab widget's width has been changed.
     */
    private Runnable layoutUpdater;

    /**
     * Whether the last onDrawerShow was animated. Together with drawerVisible, it makes the host
     * take every touch while an animated show is in progress.
     */
    private boolean animated;

    /**
     * Set when refreshOnResume arrives while the drawer is showing; the refresh then runs once on
     * the next onDrawerShow.
     */
    private boolean pendingRefresh;

    // Is the drawer visible?
    private boolean drawerVisible;

    /**
     * Views found in onFinishInflate. onMeasure, onDrawerShow and other methods dereference
     * appsPagedView, tabWidget and contentLayout without null checks, so they need inflation to
     * have finished.
     */
    AppsCustomizePagedView appsPagedView;
    ViewGroup tabsContainer;
    LinearLayout contentLayout;
    FrameLayout        animationBuffer;
    RulerView rulerView;
    View background;
    ViewGroup tabWidget;
    HorizontalScrollView tabScrollView;
    SimpleSpinner menuSpinner;
    private View micButton;
    Context context;

    View drawerGuideView;

    /**
     * Any tag other than the three built-in ones, including custom tab tags, maps to Applications.
     * The tag must not be null, since equals is called on it.
     */
    public static AppsTab tabFromTag(String tag){
        if(tag.equals(APPS_TAB_TAG))
            return AppsTab.Applications;

        if(tag.equals(WIDGETS_TAB_TAG))
            return AppsTab.Widgets;

        if(tag.equals(NEWWIDGETS_TAB_TAG))
            return AppsTab.NewWidgets;

        return AppsTab.Applications;
    }

    /**
     * A null or unmatched tab falls back to the apps tag.
     */
    public static String tagForTab(AppsTab tab){
        if (tab == AppsTab.Applications) {
            return APPS_TAB_TAG;
        } else if (tab == AppsTab.Widgets) {
            return WIDGETS_TAB_TAG;
        } else if (tab == AppsTab.NewWidgets) {
            return NEWWIDGETS_TAB_TAG;
        }
        return APPS_TAB_TAG;
    }

    public AppsCustomizeTabHost(Context context) {
        this(context, null);
    }

    public AppsCustomizeTabHost(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        inflater = LayoutInflater.from(context);
        layoutUpdater = new LayoutUpdater(this);
    }

    /**
     * Adds the apps tab and two hidden widget tabs, then one tab per custom drawer tab read from
     * settings. All tabs share one content factory that builds content from the paged view.
     */
    private void addTabs(ViewGroup container, AppsCustomizePagedView pagedView){

        AppsTabContentFactory factory = new AppsTabContentFactory(this,pagedView);
        String label;
        TextView indicator;

        label = getContext().getString(com.facebook.ads.R.layout.notification_template_custom_big);
        indicator = (TextView) inflater.inflate(R.layout.tab_widget_indicator, container, false);
        indicator.setText(label);
        indicator.setContentDescription(label);
        addTab(newTabSpec(APPS_TAB_TAG).setIndicator(indicator).setContent(factory));

        label = getContext().getString(R.string.widgets_tab_label);
        indicator = (TextView) inflater.inflate(R.layout.tab_widget_indicator, container, false);
        indicator.setText(label);
        indicator.setContentDescription(label);
        // The widgets indicator exists but is hidden, so setCurrentTabByTag can select this tab
        // without it showing in the strip.
        indicator.setVisibility(View.GONE);
        addTab(newTabSpec(WIDGETS_TAB_TAG).setIndicator(indicator).setContent(factory));


        label = getContext().getString(com.facebook.ads.R.layout.notification_template_custom_big);
        indicator = (TextView) inflater.inflate(R.layout.tab_widget_indicator, container, false);
        indicator.setText(label);
        indicator.setContentDescription(label);
        indicator.setVisibility(View.GONE);
        addTab(newTabSpec(NEWWIDGETS_TAB_TAG).setIndicator(indicator).setContent(factory));

        boolean same = false;
        String custTabInfos = SettingsHelper.getCustomDrawerTabs(context);
        // Settings hold a semicolon-separated list. For example, "a;Games;1;x;b;Tools;0;y" splits
        // into eight entries and yields a visible tab a labelled Games and a hidden tab b labelled
        // Tools.
        String[] custTabs = custTabInfos.split(";");
        // Four entries per custom tab: tag, label, visibility flag ("0" hides it), and one more field

        if (custTabs.length%4 == 0) {
            for (int i=0;i<custTabs.length;i+=4) {
                label = custTabs[i+1];
                indicator = (TextView) inflater.inflate(R.layout.tab_widget_indicator, container, false);
                indicator.setText(label);
                indicator.setContentDescription(label);

                if (TextUtils.equals(custTabs[i+2], "0")) {
                    indicator.setVisibility(View.GONE);
                } else {
                    // same ends up true as soon as one custom tab is visible.
                    same = true;
                }
                addTab(newTabSpec(custTabs[i]).setIndicator(indicator).setContent(factory));
            }
        }

        // With a visible custom tab, the apps indicator gets the selector background. Selecting
        // the widgets tab and then the apps tab forces TabHost to re-select apps, since TabHost
        // ignores a request for the tab that is already current; an attached change listener would
        // see both changes. With no visible custom tab, the apps indicator has no background.
        if (same) {
            container.getChildAt(0).setBackgroundResource(R.drawable.tab_widget_indicator_selector);
            setCurrentTabByTag(WIDGETS_TAB_TAG);
            setCurrentTabByTag(APPS_TAB_TAG);
        } else {
            container.getChildAt(0).setBackgroundResource(0);
        }
    }

    /**
     * Applies the visibility to the parent's children that come before this view, and so draw
     * beneath it. Children that are GONE and the launcher's search bar are skipped. The context
     * must be a Launcher because of the cast.
     */
    private void setSiblingsVisibility(int visibility) {
        ViewGroup parent = (ViewGroup) getParent();
        if (parent == null) return;
        Launcher launcher = (Launcher) getContext();
        View searchBar = launcher.searchBar;
        final int count = parent.getChildCount();
        // With a custom drawing order, child index no longer matches z-order, so the walk below
        // could change views drawn above the drawer.
        if (isChildrenDrawingOrderEnabled()) {
            throw new RuntimeException("Failed; can't get z-order of views");
        }
        for (int i = 0; i < count; i++) {
            final View child = parent.getChildAt(i);
            // Children after this one draw on top and are left untouched.
            if (child == this) {
                break;
            } else if (child.getVisibility() != View.GONE && child != searchBar) {
                child.setVisibility(visibility);
            }
        }
    }

    /**
     * Loads the pages around the current one before the paged view takes focus.
     */
    static void focusCurrentPage(AppsCustomizeTabHost host) {
        host.appsPagedView.loadAssociatedPages(host.appsPagedView.getCurrentPage());
        host.appsPagedView.requestFocus();
    }

    final void showTab(AppsTab tab){

        appsPagedView.setContentType(tab);

    }

    final void updateBackground(){

        // The background view is looked up once and then cached.
        if (background == null) {
            background = findViewById(R.id.apps_customize_bg);
        }

        if (background != null) {
            int color = SettingsHelper.getDrawerBgColor(context);
            background.setBackgroundColor(color);
            // The alpha goes onto the drawable that setBackgroundColor just installed, so it must
            // come after the colour call.
            int opacity = SettingsHelper.getDrawerBgAlpha(context);
            background.getBackground().setAlpha(opacity);
        }
    }

    @Override
    public final void onAlphaChanged(float alpha) {
    }

    final void setRulerVisibility(int visibility) {
        if (rulerView != null)
            rulerView.setVisibility(visibility);
    }

    @Override
    public final void onLauncherShowStart(Launcher launcher, boolean isFolderShowing) {
        // While a folder is showing, the drawer renders into a hardware layer, which onDrawerHide
        // removes when a folder is showing. Failures from buildLayer are ignored.
        if (isFolderShowing && isHardwareAccelerated()) {
            setLayerType(LAYER_TYPE_HARDWARE, null);
            try {
                buildLayer();
            } catch (Exception e) {}
        }
        launcher.dismissWorkspaceCling(null);
    }

    @Override
    public final void onDrawerShow(Launcher launcher, boolean isFolderShowing, final boolean animated) {
        appsPagedView.onDrawerShow(launcher, isFolderShowing, animated);
        // Both flags are set before the branches because refreshOnResume and the touch handlers
        // read them.
        drawerVisible = true; this.animated = animated;
        // An animated show only makes the sibling views visible. A non-animated show reveals the
        // content at once and loads the current page through the boolean overload.
        if (animated) {
            setSiblingsVisibility(View.VISIBLE);
        } else {
            contentLayout.setVisibility(View.VISIBLE);
            appsPagedView.loadAssociatedPages(appsPagedView.getCurrentPage(), true);
        }
        // A refresh deferred by refreshOnResume runs here once, and then the flag is cleared.
        if (pendingRefresh) {
            appsPagedView.refreshApps();
            pendingRefresh = false;
        }
    }

    /**
     * The background is refreshed even when the tab is unchanged. The listener is detached while
     * the TabHost selection is synced, so onTabChanged does not post a second transition for a
     * change that showTab already applied.
     */
    final void switchTab(AppsTab tab) {
        updateBackground();
        if(appsPagedView.getContentType() == tab)
            return;
        setOnTabChangedListener(null);
        showTab(tab);
        setCurrentTabByTag(tagForTab(tab));
        setOnTabChangedListener(this);
        appsPagedView.updateCurrentTab();
    }

    @Override
    public final void onMenuItemClick(MenuItem2 item) {
        // Every handled id logs a DrawerMenu event after its action, and logging failures are
        // swallowed. For ids 300 and 301, a failure to start the activity, such as no app handling
        // the intent, is swallowed too.
        switch (item.id) {
            case 300://Market
            {
                Intent intent = new Intent(Intent.ACTION_MAIN).
                        addCategory(Intent.CATEGORY_APP_MARKET);
                try {
                    context.startActivity(intent);
                } catch (Exception e) {
                }
                try {
                    EventLogger.logEvent(context, "DrawerMenu", "market");
                } catch (Exception e) {
                }
                break;
            }
            case 301:{

                // Gingerbread and later open the all-applications settings list; older releases
                // open the plain manage-applications screen.
                String action = Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD ? Settings.ACTION_MANAGE_ALL_APPLICATIONS_SETTINGS : Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS;
                Intent settingsIntent = new Intent(action);
                try {
                    context.startActivity(settingsIntent);
                } catch (Exception e) {
                }

                try {
                    EventLogger.logEvent(context, "DrawerMenu", "manageApps");
                } catch (Exception e) {
                }

                break;
            }
            case 302://Add New Folder
                onAddFolder();
                try {
                   EventLogger.logEvent(context, "DrawerMenu", "newFolder");
                } catch (Exception e) { }
                break;

            case 303://Hide Apps
                // If password protection is on but no pattern is stored, the list opens directly.
                // Only a non-empty pattern routes through the unlock screen first.
                boolean passwordProtected = SettingsHelper.isHideAppsPasswordEnabled(context);
                if (passwordProtected) {
                    String pattern = SettingsHelper.getHideAppsPattern(context);
                    if (pattern == null || pattern.isEmpty()) {
                        openHideApps();
                    } else {
                        UnlockPatternActivity.start(context, 1101, null, null);
                    }
                } else {
                    openHideApps();
                }
                try {
                   EventLogger.logEvent(context, "DrawerMenu", "hideApp");
                } catch (Exception e) { }
                break;
            case 305:{
                DrawerSortingPrefActivity.launch(context);
                try {
                   EventLogger.logEvent(context, "DrawerMenu", "sort");
                } catch (Exception e) { }
                break;
            }
            case 306:{
                // Only a Launcher context opens the groups screen, but the event is logged either
                // way.
                if(context instanceof Launcher)
                {
                    AppInstallUtil.checkPrimeKey(context,"com.launcher.nicelauncher.prime","com.launcher.nicelauncher.PREMIUN_KEY");
                    AppsDrawerGroupsActivity.start(context);
                }
                try {
                   EventLogger.logEvent(context, "DrawerMenu", "AddGroup");
                } catch (Exception e) { }
                break;
            }
            case 304://Settings
                SettingsActivity.open(context, "Draw");
                try {
                   EventLogger.logEvent(context, "DrawerMenu", "kkSetting");
                } catch (Exception e) { }
                break;
            default:
                break;
        }
    }

    private void onAddFolder() {
        // Nothing happens unless the context is a Launcher and the drawer-folders feature is not
        // locked.
        if (context instanceof Launcher && !AppInstallUtil.isFeatureLocked(context, "pref_drawer_folders")) {

            String slideOrientation = SettingsHelper.getDrawerSlideOrientation(context);
            String[] orientationValues = context.getResources().getStringArray(R.array.pref_drawer_slide_orientation_values);
            // The fourth value of the slide-orientation array marks quick slide bar mode, where a
            // tip toast is shown instead of the app picker.
            final boolean isQuickslidebar = TextUtils.equals(slideOrientation, orientationValues[3]);
            if(isQuickslidebar){
                Toast.makeText(context,R.string.tip_drawer_list_newfolder_tips, Toast.LENGTH_SHORT).show();
            } else {
                LauncherSetting.logAction("AppsCustomizeTabHost", "Add Folder", context);
                // Opens the app picker with an empty preselection and the drawer-folder title,
                // using request code 34.
                ChoseAppsActivity.start((Launcher) context, new ArrayList<>(), context.getString(R.string.select_drawer_folder_apps_title), 34);
            }
        }
    }

    @Override
    public final void applyInsets(Rect insets) {

        padding.set(insets);

        // The content is inset on all four sides through layout margins.
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams)
                contentLayout.getLayoutParams();
        lp.topMargin = insets.top;
        lp.bottomMargin = insets.bottom;
        lp.leftMargin = insets.left;
        lp.rightMargin = insets.right;
        contentLayout.setLayoutParams(lp);
        if (drawerGuideView != null) {
            FrameLayout.LayoutParams guideParams = (FrameLayout.LayoutParams)
                    drawerGuideView.getLayoutParams();
            guideParams.topMargin = insets.top;
            // The guide's right margin is a base dimension plus the right inset, reduced by the
            // tab container padding when there is no mic button. For example, 48 + 0 - 8 = 40 px
            // without a mic.
            int margin = context.getResources().getDimensionPixelSize(com.facebook.ads.R.string.common_google_play_services_enable_text);
            margin += insets.right;
            if (micButton != null) {
                guideParams.rightMargin = margin;
            } else {
                guideParams.rightMargin =  margin - context.getResources().getDimensionPixelSize(R.dimen.tab_container_padding);
            }
            drawerGuideView.setLayoutParams(guideParams);
        }
    }

    @Override
    public final void onDrawerHide(Launcher launcher, boolean isFolderShowing, boolean animated) {
        appsPagedView.onDrawerHide(launcher, isFolderShowing, animated);
        drawerVisible = false;
        // Removes the hardware layer that onLauncherShowStart set while a folder was showing.
        if (isFolderShowing) {
            setLayerType(LAYER_TYPE_NONE, null);
        }
        // Only a non-animated hide resets the pages, reloads around the current page and hides the
        // views behind the drawer here.
        if (!animated) {
            appsPagedView.reset();
            appsPagedView.loadAssociatedPages(appsPagedView.getCurrentPage());
            setSiblingsVisibility(View.INVISIBLE);
        }
    }

    /**
     * Changes the selected tab without triggering onTabChanged. Unlike switchTab, it leaves the
     * paged view's content type and background alone.
     */
    public final void setTabSilently(AppsTab tab){
        setOnTabChangedListener(null);
        setCurrentTabByTag(tagForTab(tab));
        setOnTabChangedListener(this);
    }

    /**
     * Rebuilds the tab strip. An existing widget is emptied before the tabs are re-added, and the
     * paged view is looked up only if it was not yet found. The same package-name checks as in
     * onFinishInflate skip adding tabs.
     */
    final void initTabs(){

        if (tabWidget == null) {
            tabWidget = getTabWidget();
        } else {
            tabWidget.removeAllViews();
        }

        if (appsPagedView == null) {
            appsPagedView = (AppsCustomizePagedView) findViewById(R.id.apps_customize_pane_content);
        }

        if(!TextUtils.equals(context.getPackageName(), "com.launcher.o.plus")){
            if (TextUtils.equals(context.getPackageName(), "com.galaxy.launchernote9") ||
                    TextUtils.equals(context.getPackageName(), "com.launcher.notelauncher"))
            {

            } else {
                addTabs(tabWidget,appsPagedView);
            }

        }
    }

    /**
     * While the drawer is showing, the app reload is postponed to the next onDrawerShow instead of
     * running under the user.
     */
    final void refreshOnResume()
    {
        if (drawerVisible) {
            pendingRefresh = true;
        } else {
            appsPagedView.refreshApps();
        }
    }

    @Override
    public int getDescendantFocusability() {
        // While the host is not visible, its children cannot take focus.
        return getVisibility() != VISIBLE
                ? ViewGroup.FOCUS_BLOCK_DESCENDANTS : super.getDescendantFocusability();
    }

    /**
     * Landscape uses right padding plus margins, with the bottom margin built on a resource
     * offset. Portrait uses padding on three sides and clears the margins. DensityUtils converts
     * each dp value for the current display.
     */
    final void updateRulerPadding(){
        if(rulerView!=null){
            Resources resources = getResources();
            DisplayMetrics dm = resources.getDisplayMetrics();
            if (Launcher.isLandscape) {
                rulerView.setPadding(0, 0, DensityUtils.dpToPx( 5,dm),0);
                ((MarginLayoutParams)rulerView.getLayoutParams()).setMargins(0,DensityUtils.dpToPx(6,dm),DensityUtils.dpToPx(7,dm),
                        resources.getDimensionPixelOffset(com.facebook.ads.R.string.common_google_play_services_enable_button) + DensityUtils.dpToPx(9,dm));
            } else {
                rulerView.setPadding(0,DensityUtils.dpToPx(7,dm),DensityUtils.dpToPx(5,dm),
                        DensityUtils.dpToPx(8,dm));
                ((MarginLayoutParams)rulerView.getLayoutParams()).setMargins(0,0,0,0);
            }
        }
    }

    @Override
    protected void onFinishInflate(){

        // setup() must run before any addTab call, because TabHost finds its tab widget and
        // content container there.
        setup();

        micButton = findViewById(R.id.mic_button);
        if (micButton != null) {
            micButton.setOnClickListener(new MicClickListener(this));
        }

        Resources resources = getResources();
        SimpleSpinner spinner = (SimpleSpinner) findViewById(R.id.menu_button);
        // Menu entries appear in this order: hide apps, sort style, new folder, add group,
        // settings. Their ids select the cases in onMenuItemClick.
        ArrayList<MenuItem2> menuItems = new ArrayList<>();
        menuItems.add(new MenuItem2(303,
                resources.getString(R.string.menu_hide_app)));
        menuItems.add(new MenuItem2(305,
                resources.getString(R.string.menu_apps_sort_style)));
        menuItems.add(new MenuItem2(302,
                resources.getString(R.string.menu_create_folder)));
        menuItems.add(new MenuItem2(306,
                resources.getString(R.string.add_group)));
        menuItems.add(new MenuItem2(304,
                resources.getString(R.string.menu_drawersetting)));
        spinner.setItems(menuItems);
        MenuListAdapter expandableMenu = new MenuListAdapter(context, menuItems);
        spinner.setAdapter(expandableMenu);
        spinner.setOnMenuItemClickListener(this);
        menuSpinner = spinner;
        menuSpinner.setOnClickListener(new MenuClickListener(this));

        ViewGroup searchContainer = (ViewGroup) findViewById(R.id.all_apps_search_container);
        View searchBtn = searchContainer.findViewById(R.id.search_button_apps_custom);
        searchBtn.setOnClickListener(new SearchClickListener(this));

        ViewGroup container = (ViewGroup) findViewById(R.id.tabs_container);
        TabWidget widget = getTabWidget();
        AppsCustomizePagedView pagedView = (AppsCustomizePagedView) findViewById(R.id.apps_customize_pane_content);

        this.tabWidget = widget;
        this.tabScrollView = (HorizontalScrollView) findViewById(R.id.tabs_horizontal_scrollview);
        this.tabsContainer = container;
        this.appsPagedView  = pagedView;
        this.animationBuffer = (FrameLayout)findViewById(R.id.animation_buffer);
        contentLayout = (LinearLayout) findViewById(R.id.apps_customize_content);
        // The guide view is found and shown only when settings ask for it. Otherwise
        // drawerGuideView stays null and applyInsets skips it.
        if (SettingsHelper.isShowDrawerGuide(context)) {
            drawerGuideView = findViewById(R.id.drawer_guide_view);
            drawerGuideView.setVisibility(View.VISIBLE);
            drawerGuideView.setOnClickListener(new GuideClickListener(this));
        }

        // Inflation fails here if either view is absent from the layout, even though the lookups
        // above have already run.
        if (widget == null || pagedView == null) {
            throw new Resources.NotFoundException();
        }

        rulerView = (RulerView) findViewById(R.id.ruler_view);
        rulerView.setPagedView(pagedView);
        updateRulerPadding();

        // Tabs and the change listener are added only outside the excluded package names, so those
        // packages get no onTabChanged callbacks.
        if(!TextUtils.equals(context.getPackageName(), "com.launcher.o.plus")){

            if (TextUtils.equals(context.getPackageName(), "com.galaxy.launchernote9") ||
                    TextUtils.equals(context.getPackageName(), "com.launcher.notelauncher"))
            {

            } else {
                addTabs(widget,pagedView);
                setOnTabChangedListener(this);

                TabKeyListener tabKeyListener = new TabKeyListener();
                // The last tab indicator and the market button share one key listener instance.
                widget.getChildTabViewAt(widget.getTabCount() - 1).setOnKeyListener(tabKeyListener);
                findViewById(R.id.market_button).setOnKeyListener(tabKeyListener);
            }
        }

        // The tab container starts fully transparent.
        tabsContainer.setAlpha(0.0f);

    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event){
        // During an animated show every touch is intercepted, so no child receives it; otherwise
        // normal TabHost interception applies.
        return !drawerVisible || !animated ? super.onInterceptTouchEvent(event) : true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Only a tab widget without a fixed width (0, MATCH_PARENT or WRAP_CONTENT) is resized.
        // After the first measure, its width is set to the page content width, say 1000 px, and
        // the layout updater runs before the host is measured again. The next pass sees 1000 > 0
        // and skips this.
        boolean updateTabWidth = tabWidget.getLayoutParams().width <= 0;
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (updateTabWidth) {
            int width = appsPagedView.getPageContentWidth();
            if (width > 0 && tabWidget.getLayoutParams().width != width) {
                tabWidget.getLayoutParams().width = width;
                layoutUpdater.run();
            }
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    public void onTabChanged(String tag){
        Launcher.tabChanged = true;
        AppsTab tab = tabFromTag(tag);
        // A change caused by sliding, or any change while drawer tabs are disabled, only posts a
        // transition. Otherwise a reset scrolls the tab strip and a tab click snaps the pages.
        if (tabChangeMode != REASON_SLIDE && Launcher.drawerTabsEnabled) {
            if (tabChangeMode == REASON_RESET) {
                if (tabScrollView == null) {
                    tabScrollView = (HorizontalScrollView) findViewById(R.id.tabs_horizontal_scrollview);
                }
                if (tabScrollView != null) {
                    View currentView = getCurrentTabView();
                    if (currentView != null) {
                        // Scrolls the strip so one tab width shows before the current tab. For
                        // example, a tab at left 600 px with width 200 px scrolls to 400 px.
                        int scrollx = currentView.getLeft() - currentView.getWidth();
                        tabScrollView.scrollTo(scrollx, 0);
                    }
                }
            } else {
                // Snapping happens only when the current page is a DrawerChildView. The apps tag,
                // or a tag missing from tabInfos, snaps to page 0.
                View currentView = appsPagedView.getChildAt(appsPagedView.getCurrentPage());
                if (currentView instanceof DrawerChildView) {
                    int childWhenScrollFinished = 0;
                    if (!TextUtils.equals(tag, APPS_TAB_TAG)) {
                        for (TabInfo tabInfo : appsPagedView.tabInfos) {
                            if (TextUtils.equals(tag, tabInfo.tag)) {
                                childWhenScrollFinished = tabInfo.startPage;
                                break;
                            }
                        }
                    }

                    appsPagedView.snapToPage(childWhenScrollFinished);
                    appsPagedView.currentTabTag = tag;
                }
            }
        } else {

            int duration = getResources().getInteger(R.integer.config_tabTransitionDuration);
            // The transition is posted to run later on the UI thread, after TabHost has finished
            // switching.
            post(new TabChangeRunnable(this,tab,duration));
        }
        tabChangeMode = REASON_TAB;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Outside an animated show, touches above the paged view's bottom are consumed here rather
        // than handed back to the parent. Touches below it go to TabHost.
        return drawerVisible && animated ? super.onTouchEvent(event)
                : (event.getY() < appsPagedView.getBottom()) ? true
                : super.onTouchEvent(event);
    }

    @Override
    protected void onVisibilityChanged(View view, int visibility) {
        // Hiding the host closes any open menu popup.
        if (visibility != View.VISIBLE && menuSpinner != null) {
            menuSpinner.dismissPopup();
        }
        super.onVisibilityChanged(view, visibility);
    }

    public final void onMenuClick() {
        if (menuSpinner != null) {
            if (!menuSpinner.isPopupShowing()) {
                // The open event is logged only when the popup is not already up, but the popup is
                // shown and the shuffle scheduled on every call.
                EventLogger.logEvent(getContext(), "Drawer", "ClickMenuToOpenDrawerMenu");
            }
            menuSpinner.showPopup(menuSpinner);
            ShuffleScheduler.getInstance().schedule("drawermenu");
        }
    }

    public final void openHideApps(){

        // Content stays hidden while the hidden-apps screen is up; refreshVisibility restores it
        // once HideAppsShowActivity.isShowing is false.
        contentLayout.setVisibility(View.INVISIBLE);
        HideAppsShowActivity.start((Launcher)context,1001);
    }

    public final void updateTabContainer(AppsTab tab) {
        // For the apps tab, the strip follows the hide-tabs setting. The widget tabs always hide
        // it, and any other value leaves it unchanged.
        if (tab == AppsTab.Applications) {
            boolean showTabs = !SettingsHelper.isDrawerTabsHidden(context);
            tabsContainer.setVisibility(showTabs ? View.VISIBLE : View.GONE);
        } else if (AppsTab.Widgets == tab || AppsTab.NewWidgets == tab) {
            tabsContainer.setVisibility(View.GONE);
        }
    }

    final void updateRulerForTab(AppsTab tab) {
        boolean rulerVisible = false;
        // The ruler is shown only for drawer style 0 with the ruler enabled and a tab that is not
        // a widget tab.
        if (SettingsHelper.getDrawerStyle(context) == 0 &&
                SettingsHelper.isRulerEnabled(context) &&
                tab != AppsTab.Widgets && tab != AppsTab.NewWidgets) {
            rulerVisible = true;
        }
        setRulerVisibility(rulerVisible ? VISIBLE : GONE);
    }

    final boolean isDrawerVisible(){
        return drawerVisible;
    }

    public final void refreshVisibility() {
        // Does nothing while the host is hidden. Both loadAssociatedPages overloads are then
        // called for the current page.
        if (getVisibility() == View.VISIBLE) {
            if (HideAppsShowActivity.isShowing) {
                contentLayout.setVisibility(View.INVISIBLE);
            } else {
                contentLayout.setVisibility(View.VISIBLE);
            }
            appsPagedView.loadAssociatedPages(appsPagedView.getCurrentPage(), true);
            appsPagedView.loadAssociatedPages(appsPagedView.getCurrentPage());
        }
    }

}
