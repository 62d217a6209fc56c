/*
 * Exercises the theme store: the installed-theme list and its adapter, the wallpaper grid, and the
 * cropper that sets the wallpaper. It also covers the receiver that refreshes the store and icon
 * packs reaching the launcher's icons. Tests write small PNG files to disk and wait on background
 * work by polling while idling the main looper, so that results posted back to the UI thread get
 * delivered. Some tests assign ScreenConfig's static size fields directly to fix cell and image
 * sizes. The icon-pack tests load real resources from a built APK and start the launcher through
 * LauncherTest.
 */
package com.peltarex.launcher.theme.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.galaxy.launchernote9.R;
import com.peltarex.launcher.setting.data.SettingsHelper;
import com.peltarex.launcher.theme.IconThemeApplyActivity;
import com.peltarex.launcher.theme.store.config.ScreenConfig;
import com.peltarex.launcher.theme.store.model.ThemeItem;
import com.peltarex.launcher.theme.store.model.WallpaperItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

/** Native graphics: only a real decoder tells an image file from a broken one. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ThemeStoreTest {
    /**
     * Robolectric's application context, used for the package manager, the files directory and
     * string lookups.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Reads the title field of the store's ThemeItem at the given list position.
     */
    private static String title(ListView list, int position) {
        return ((ThemeItem) list.getAdapter().getItem(position)).title;
    }

    /**
     * After one theme is registered under the store's action, the installed list must hold three
     * entries, with "Default" first and selected and the new theme at position 2. Tapping that
     * entry starts IconThemeApplyActivity with the theme's package.
     */
    @Test
    public void storeListsThemesMarksTheAppliedOneAndAppliesOnTap() {
        ComponentName theme = new ComponentName("com.example.theme", "com.example.theme.Main");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(theme).nonLocalizedLabel = "Ocean";
        IntentFilter filter = new IntentFilter("com.peltarex.launcher.themes");
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(theme, filter);
        ThemeTabActivity activity = Robolectric.buildActivity(ThemeTabActivity.class).setup().get();
        ListView installed = activity.installedView;
        assertEquals(3, installed.getAdapter().getCount());
        assertEquals("Default", title(installed, 0));
        assertEquals("Ocean", title(installed, 2));
        assertTrue(((ThemeItem) installed.getAdapter().getItem(0)).selected);

        shadowOf(installed).performItemClick(2);
        Intent apply = shadowOf(activity).getNextStartedActivity();
        assertEquals(IconThemeApplyActivity.class.getName(), apply.getComponent().getClassName());
        assertEquals("com.example.theme", apply.getStringExtra("com.peltarex.launcher.theme.EXTRA_PKG"));
    }

    @Test
    public void adapterShowsStatusTagsAndTheAppliedMark() {
        // Builds three built-in items with status 0, 1 and 2; only the last one is selected.
        ArrayList<ThemeItem> items = new ArrayList<ThemeItem>();
        for (int status = 0; status < 3; status++) {
            ThemeItem item = new ThemeItem();
            item.builtin = true;
            item.packageName = "native";
            item.title = "t" + status;
            item.status = status;
            item.selected = status == 2;
            items.add(item);
        }
        ThemeStoreAdapter adapter = new ThemeStoreAdapter(app, items);
        FrameLayout parent = new FrameLayout(app);
        View plain = adapter.getView(0, null, parent);
        View fresh = adapter.getView(1, null, parent);
        View hot = adapter.getView(2, null, parent);
        // Status 0 shows neither tag, 1 shows the new tag and 2 the hot tag. Only the selected
        // item shows the apply mark, and each row is tagged with its package name.
        assertEquals(View.GONE, plain.findViewById(R.id.new_icon).getVisibility());
        assertEquals(View.GONE, plain.findViewById(R.id.hot_icon).getVisibility());
        assertEquals(View.VISIBLE, fresh.findViewById(R.id.new_icon).getVisibility());
        assertEquals(View.GONE, fresh.findViewById(R.id.hot_icon).getVisibility());
        assertEquals(View.VISIBLE, hot.findViewById(R.id.hot_icon).getVisibility());
        assertEquals(View.GONE, plain.findViewById(R.id.apply_icon).getVisibility());
        assertEquals(View.VISIBLE, hot.findViewById(R.id.apply_icon).getVisibility());
        assertEquals("native", hot.getTag());
    }

    @Test
    public void wallpaperCellsSplitTheWidthAmongTheColumns() {
        // The static sizes are set before the adapter runs. With a width of 1080 and a density of
        // 3, the test expects a cell 256 pixels high.
        ScreenConfig.screenWidth = 1080;
        ScreenConfig.density = 3;
        WallpaperItem item = new WallpaperItem();
        WallpaperGridAdapter adapter = new WallpaperGridAdapter(app, new ArrayList<WallpaperItem>(Arrays.asList(item)));
        View cell = adapter.getView(0, null, new FrameLayout(app));
        assertEquals(256, cell.getLayoutParams().height);
        // The cell's tag holds its own WallpaperItem.
        assertEquals(item, cell.getTag());
    }

    /**
     * ACTION_REFRESH alone sets no pending refresh. An added package sets pendingRefresh but not
     * onlineChanged, and ACTION_CHANGED sets only onlineChanged.
     */
    @Test
    public void receiverRefreshesMarksPendingOrMarksOnlineChanged() {
        ThemeTabActivity activity = Robolectric.buildActivity(ThemeTabActivity.class).setup().get();
        ThemeChangeReceiver receiver = new ThemeChangeReceiver(activity);
        // onlineChanged is static, so it is cleared first to make the later checks depend on this
        // test alone.
        ThemeTabActivity.onlineChanged = false;
        receiver.onReceive(activity, new Intent(ThemeInstalledView.ACTION_REFRESH));
        assertFalse(activity.pendingRefresh);

        receiver.onReceive(activity, new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.peltarex.launcher.theme.sea")));
        assertTrue(activity.pendingRefresh);
        assertFalse(ThemeTabActivity.onlineChanged);

        // Cleared by hand so the next check shows whether ACTION_CHANGED sets it.
        activity.pendingRefresh = false;
        receiver.onReceive(activity, new Intent(ThemeOnlineView.ACTION_CHANGED));
        assertFalse(activity.pendingRefresh);
        assertTrue(ThemeTabActivity.onlineChanged);
    }

    /**
     * Same as imageFile(0): a bitmap filled with the all-zero colour.
     */
    private String imageFile() throws Exception {
        return imageFile(0);
    }

    /**
     * Writes a 40 by 20 ARGB_8888 bitmap filled with colour to a new temp file as PNG, which is
     * lossless, so the colour can be read back exactly. Returns the file's absolute path.
     */
    private String imageFile(int colour) throws Exception {
        File file = File.createTempFile("wallpaper", ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap image = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
            image.eraseColor(colour);
            image.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getAbsolutePath();
    }

    /**
     * Polls the condition up to 1000 times, sleeping 10 ms and idling the main looper each round
     * so that work posted from background threads runs. After about 10 seconds it returns silently
     * and leaves the next assertion to report the timeout.
     */
    private static void waitFor(java.util.function.BooleanSupplier condition) throws Exception {
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
    }

    @Test
    public void wallpaperTapOpensTheCropperWhichAppliesAndFinishes() throws Exception {
        // Local wallpapers are read from files/wallpapers, so the temp image is moved in there as
        // sea.png.
        File wallpapers = new File(app.getFilesDir(), "wallpapers");
        wallpapers.mkdirs();
        assertTrue(new File(imageFile()).renameTo(new File(wallpapers, "sea.png")));
        ThemeTabActivity store = Robolectric.buildActivity(ThemeTabActivity.class).setup().get();
        // The wallpaper tab is opened first so that the grid is populated before it is tapped.
        store.findViewById(R.id.tab_wallpapers).performClick();
        shadowOf(store.wallpaperGrid).performItemClick(0);
        Intent crop = shadowOf(store).getNextStartedActivity();
        assertTrue(crop.getStringExtra("path").endsWith("sea.png"));

        WallpaperCropperActivity cropper = Robolectric.buildActivity(WallpaperCropperActivity.class, crop).setup().get();
        cropper.findViewById(R.id.apply_button).performClick();
        // Applying finishes the cropper asynchronously, so the test polls until it is finishing.
        waitFor(cropper::isFinishing);
        assertTrue(cropper.isFinishing());
        assertEquals("finish", shadowOf(cropper).getResultIntent().getStringExtra("order"));
        // The wallpaper recorded by WallpaperManagerShadow must be exactly as wide as the
        // configured screen.
        assertEquals(ScreenConfig.screenWidth, com.peltarex.host.WallpaperManagerShadow.wallpaper.getWidth());
        // Passing the cropper's result, with order "finish", back to the store must close the
        // store as well.
        shadowOf(store).receiveResult(crop, Activity.RESULT_OK, shadowOf(cropper).getResultIntent());
        assertTrue(store.isFinishing());
    }

    @Test
    public void typeChoiceSizesTheImageAndAFailedCropHidesTheWaitingView() throws Exception {
        // An empty temp file named .png, which cannot be decoded as an image.
        File notAnImage = File.createTempFile("broken", ".png");
        Intent intent = new Intent(app, WallpaperCropperActivity.class).putExtra("path", notAnImage.getPath());
        WallpaperCropperActivity cropper = Robolectric.buildActivity(WallpaperCropperActivity.class, intent).setup().get();
        // The sizes are set after setup, so only the ImageSource made below sees a 100 by 50
        // screen.
        ScreenConfig.screenWidth = 100;
        ScreenConfig.screenHeight = 50;
        ImageSource image = new ImageSource(cropper, imageFile(), null);
        cropper.imageSource = image;
        // From a 40 by 20 image, the scroll type gives 200 by 50, twice the screen width at the
        // screen height; the static type gives the screen width of 100.
        cropper.typeGroup.check(R.id.scroll_type);
        assertEquals(200, image.getBitmap().getWidth());
        assertEquals(50, image.getBitmap().getHeight());
        cropper.typeGroup.check(R.id.static_type);
        assertEquals(100, image.getBitmap().getWidth());

        // Cropping the undecodable file shows the waiting view and then hides it again. It also
        // toasts error_set_wallpaper_fail and leaves the activity open.
        cropper.imageSource = new ImageSource(cropper, notAnImage.getPath(), null);
        cropper.findViewById(R.id.crop_button).performClick();
        View waiting = cropper.findViewById(R.id.watting);
        assertEquals(View.VISIBLE, waiting.getVisibility());
        waitFor(() -> waiting.getVisibility() == View.INVISIBLE);
        assertEquals(View.INVISIBLE, waiting.getVisibility());
        assertEquals(app.getString(R.string.error_set_wallpaper_fail), ShadowToast.getTextOfLatestToast());
        assertFalse(cropper.isFinishing());
    }

    @Test
    public void eachLocalWallpaperShowsItsOwnThumbnail() throws Exception {
        File wallpapers = new File(app.getFilesDir(), "wallpapers");
        wallpapers.mkdirs();
        // Two files of distinct colours: the cells' pixels must differ, which shows that each cell
        // decodes its own file.
        assertTrue(new File(imageFile(0xFFFF0000)).renameTo(new File(wallpapers, "a.png")));
        assertTrue(new File(imageFile(0xFF0000FF)).renameTo(new File(wallpapers, "b.png")));
        ThemeTabActivity store = Robolectric.buildActivity(ThemeTabActivity.class).setup().get();
        java.util.HashSet<Integer> colours = new java.util.HashSet<Integer>();
        for (int i = 0; i < 2; i++) {
            View cell = store.wallpaperGrid.getAdapter().getView(i, null, store.wallpaperGrid);
            android.widget.ImageView image = cell.findViewById(R.id.wallpaperitem);
            colours.add(((android.graphics.drawable.BitmapDrawable) image.getDrawable()).getBitmap().getPixel(1, 1));
        }
        assertEquals(new java.util.HashSet<Integer>(Arrays.asList(0xFFFF0000, 0xFF0000FF)), colours);
    }

    @Test
    public void aRecycledCellShowingACachedImageDropsItsEarlierFetch() throws Exception {
        // Item 0 is local with both a path and a url; item 1 has only a url, so it is fetched.
        WallpaperItem local = new WallpaperItem();
        local.path = imageFile(0xFFFF0000);
        local.url = Uri.fromFile(new File(local.path)).toString();
        WallpaperItem online = new WallpaperItem();
        online.url = Uri.fromFile(new File(imageFile(0xFF0000FF))).toString();
        WallpaperGridAdapter adapter = new WallpaperGridAdapter(app, new ArrayList<WallpaperItem>(Arrays.asList(local, online)));
        FrameLayout parent = new FrameLayout(app);
        adapter.getView(0, null, parent);
        View cell = adapter.getView(1, null, parent);
        android.widget.ImageView image = cell.findViewById(R.id.wallpaperitem);
        // Binding item 1 starts a fetch that is kept as the ImageView's tag. It is captured before
        // rebinding, which may replace the tag.
        android.os.AsyncTask<?, ?, ?> fetch = (android.os.AsyncTask<?, ?, ?>) image.getTag();
        // Rebinding the same cell to item 0 must leave item 0's colour showing even after the
        // earlier fetch has finished.
        adapter.getView(0, cell, parent);
        waitFor(() -> fetch.getStatus() == android.os.AsyncTask.Status.FINISHED);
        assertEquals(0xFFFF0000, ((android.graphics.drawable.BitmapDrawable) image.getDrawable()).getBitmap().getPixel(1, 1));
    }

    @Test
    public void aDownloadedPreviewShowsOverTheThemesIcon() throws Exception {
        // Installs a package whose icon resource 1 resolves to a one-colour bitmap. The item's
        // preview path holds an image of a different colour, and the row must show the preview's
        // colour.
        android.content.pm.PackageInfo pack = new android.content.pm.PackageInfo();
        pack.packageName = "com.example.sea";
        pack.applicationInfo = new android.content.pm.ApplicationInfo();
        pack.applicationInfo.packageName = pack.packageName;
        pack.applicationInfo.icon = 1;
        shadowOf(app.getPackageManager()).installPackage(pack);
        Bitmap icon = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        icon.eraseColor(0xFF00FF00);
        shadowOf(app.getPackageManager()).addDrawableResolution(pack.packageName, 1, new android.graphics.drawable.BitmapDrawable(app.getResources(), icon));
        ThemeItem item = new ThemeItem();
        item.packageName = pack.packageName;
        item.path = imageFile(0xFFFF0000);
        ThemeStoreAdapter adapter = new ThemeStoreAdapter(app, new ArrayList<ThemeItem>(Arrays.asList(item)));
        android.widget.ImageView image = adapter.getView(0, null, new FrameLayout(app)).findViewById(R.id.image_view);
        assertEquals(0xFFFF0000, ((android.graphics.drawable.BitmapDrawable) image.getDrawable()).getBitmap().getPixel(1, 1));
    }

    @Test
    public void cropOfAnUnreachableAddressEndsWithTheMessage() throws Exception {
        // The address cannot be reached, so the crop must fail: the waiting view ends up invisible
        // and the failure message is toasted.
        Intent intent = new Intent(app, WallpaperCropperActivity.class).putExtra("url", "http://localhost:1/sea.png");
        WallpaperCropperActivity cropper = Robolectric.buildActivity(WallpaperCropperActivity.class, intent).setup().get();
        cropper.findViewById(R.id.crop_button).performClick();
        View waiting = cropper.findViewById(R.id.watting);
        waitFor(() -> waiting.getVisibility() == View.INVISIBLE);
        assertEquals(View.INVISIBLE, waiting.getVisibility());
        assertEquals(app.getString(R.string.error_set_wallpaper_fail), ShadowToast.getTextOfLatestToast());
    }

    /** The pack's resources come from target/iconpack.apk, which the build makes from src/test/iconpack. */
    private void applyIconPack() throws Exception {
        // Resets the launcher's state and installs two apps for the pack to theme.
        new com.peltarex.launcher.LauncherTest().resetAppState();
        com.peltarex.launcher.LauncherTest.installApp("com.example.mail", "Mail");
        com.peltarex.launcher.LauncherTest.installApp("com.example.camera", "Camera");
        android.content.pm.PackageInfo pack = new android.content.pm.PackageInfo();
        pack.packageName = "com.example.iconpack";
        shadowOf(app.getPackageManager()).installPackage(pack);
        // AssetManager's constructor and addAssetPath are reached through reflection. The
        // Resources built from them go into ShadowPackageManager.resources, so the pack's package
        // resolves to them.
        android.content.res.AssetManager assets = android.content.res.AssetManager.class.getConstructor().newInstance();
        assets.getClass().getMethod("addAssetPath", String.class).invoke(assets, new File("target/iconpack.apk").getAbsolutePath());
        org.robolectric.shadows.ShadowPackageManager.resources.put(pack.packageName, new android.content.res.Resources(
                assets, app.getResources().getDisplayMetrics(), app.getResources().getConfiguration()));
        // Storing the pack as the theme package makes the next launcher start use it.
        SettingsHelper.setThemePackage(app, pack.packageName);
    }

    @Test
    public void appliedIconPackGivesTheAppItNamesThePacksIcon() throws Exception {
        applyIconPack();
        com.peltarex.launcher.CellLayout screen = (com.peltarex.launcher.CellLayout)
                com.peltarex.launcher.LauncherTest.startLauncher().workspace.getChildAt(0);
        android.widget.TextView mail = (android.widget.TextView) screen.getChildAt(1);
        assertEquals("Mail", mail.getText().toString());
        assertEquals(0xFF00FF00, centre(mail));
        assertTrue(centre((android.widget.TextView) screen.getChildAt(0)) != 0xFF00FF00);
    }

    @Test
    public void defaultThroughTheStoreGivesTheAppsTheirOwnIconsAtTheNextStart() throws Exception {
        applyIconPack();
        ThemeTabActivity store = Robolectric.buildActivity(ThemeTabActivity.class).setup().get();
        // Entry 0 is the default theme, applied under the package name "native".
        shadowOf(store.installedView).performItemClick(0);
        Intent apply = shadowOf(store).getNextStartedActivity();
        assertEquals("native", apply.getStringExtra("com.peltarex.launcher.theme.EXTRA_PKG"));
        org.robolectric.android.controller.ActivityController<IconThemeApplyActivity> applying =
                Robolectric.buildActivity(IconThemeApplyActivity.class, apply).setup();
        org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()
                .getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // Destroying the apply activity after the confirmation must end the process, which
        // ShadowProcess records.
        applying.destroy();
        assertTrue(org.robolectric.shadows.ShadowProcess.wasKilled(android.os.Process.myPid()));

        // The process ended, so the next start reads the stored theme afresh.
        new com.peltarex.launcher.LauncherTest().resetAppState();
        com.peltarex.launcher.CellLayout screen = (com.peltarex.launcher.CellLayout)
                com.peltarex.launcher.LauncherTest.startLauncher().workspace.getChildAt(0);
        // After the restart, Mail must no longer show the pack icon's colour.
        assertTrue(centre((android.widget.TextView) screen.getChildAt(1)) != 0xFF00FF00);
    }

    /**
     * Takes the top compound drawable, expected to be a FastBitmapDrawable, and returns the colour
     * of its bitmap's centre pixel.
     */
    private static int centre(android.widget.TextView icon) {
        Bitmap bitmap = ((com.peltarex.launcher.FastBitmapDrawable) icon.getCompoundDrawables()[1]).getBitmap();
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }
}
