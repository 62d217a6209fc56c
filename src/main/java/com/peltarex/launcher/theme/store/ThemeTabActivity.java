/*
 * Hosts three stacked views (installed themes, online themes and a wallpaper grid), and the tab
 * buttons switch which one is visible. loadStoreIndex first shows what is on hand, then reads the
 * JSON index from the preference address on a worker thread and shows it through showStore on the
 * UI thread. A receiver registered in onCreate and unregistered in onDestroy listens for the
 * store's own refresh actions and for package changes. A wallpaper tap opens
 * WallpaperCropperActivity, and its "finish" result closes this screen too.
 */
package com.peltarex.launcher.theme.store;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;

import com.galaxy.launchernote9.R;
import com.peltarex.launcher.theme.store.config.ScreenConfig;
import com.peltarex.launcher.theme.store.model.WallpaperItem;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;

/**
 * The theme store: installed themes, online themes and wallpapers, one tab each. The online
 * themes and the wallpapers' addresses come from the store index at "pref_theme_store_url";
 * downloaded wallpapers lie in the app's "wallpapers" folder.
 */
public class ThemeTabActivity extends Activity implements View.OnClickListener {
    /** The id of the tab to open on. */
    public static final String EXTRA_TAB = "tab";
    /**
     * Set in every onCreate: true when the smallest screen width is at least 600 dp.
     */
    public static boolean isTablet;
    public static boolean onlineChanged;

    /**
     * Read and cleared in onResume, which then reloads the store index once.
     */
    boolean pendingRefresh;
    ThemeInstalledView installedView;
    ThemeOnlineView onlineView;
    GridView wallpaperGrid;
    /**
     * One receiver serves both filters registered in onCreate, so the single unregisterReceiver in
     * onDestroy removes both registrations.
     */
    private final ThemeChangeReceiver receiver = new ThemeChangeReceiver(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isTablet = getResources().getConfiguration().smallestScreenWidthDp >= 600;
        ScreenConfig.init(this);
        setContentView(R.layout.theme_tab_activity);
        FrameLayout content = findViewById(R.id.theme_tab_content);
        installedView = new ThemeInstalledView(this);
        onlineView = new ThemeOnlineView(this);
        wallpaperGrid = new GridView(this);
        // The column count comes from a resource, so it can differ by screen configuration.
        wallpaperGrid.setNumColumns(getResources().getInteger(R.integer.theme_gire_wallpaper_column));
        wallpaperGrid.setOnItemClickListener((parent, view, position, id) -> {
            WallpaperItem item = (WallpaperItem) parent.getItemAtPosition(position);
            startActivityForResult(new Intent(this, WallpaperCropperActivity.class)
                    .putExtra(WallpaperCropperActivity.EXTRA_PATH, item.path)
                    .putExtra(WallpaperCropperActivity.EXTRA_URL, item.url), 1);
        });
        content.addView(installedView);
        content.addView(onlineView);
        content.addView(wallpaperGrid);
        // All three tab buttons share onClick, which tells them apart by view id.
        for (int id : new int[] { R.id.tab_installed, R.id.tab_online, R.id.tab_wallpapers }) {
            findViewById(id).setOnClickListener(this);
        }
        // Opens on the tab whose view id came in EXTRA_TAB, defaulting to the installed tab, by
        // calling onClick just as a tap would.
        onClick(findViewById(getIntent().getIntExtra(EXTRA_TAB, R.id.tab_installed)));
        IntentFilter filter = new IntentFilter(ThemeInstalledView.ACTION_REFRESH);
        filter.addAction(ThemeOnlineView.ACTION_REFRESH);
        filter.addAction(ThemeOnlineView.ACTION_CHANGED);
        // The store's own actions are registered as not exported, so only this app can send them.
        registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        IntentFilter packages = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
        packages.addAction(Intent.ACTION_PACKAGE_REMOVED);
        packages.addDataScheme("package");
        // Package added and removed broadcasts come from the system, so this filter is exported
        // and needs the "package" data scheme to match them.
        registerReceiver(receiver, packages, Context.RECEIVER_EXPORTED);
        loadStoreIndex();
    }

    @Override
    public void onClick(View v) {
        // Exactly one of the three views is visible. An id that matches no tab hides all three.
        installedView.setVisibility(v.getId() == R.id.tab_installed ? View.VISIBLE : View.GONE);
        onlineView.setVisibility(v.getId() == R.id.tab_online ? View.VISIBLE : View.GONE);
        wallpaperGrid.setVisibility(v.getId() == R.id.tab_wallpapers ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A theme package came or went, or a theme was applied, while this screen was away.
        installedView.setRefreshing(true);
        if (pendingRefresh) {
            pendingRefresh = false;
            loadStoreIndex();
        }
    }

    /** Shows the downloaded wallpapers, then fetches the store index for the rest. */
    void loadStoreIndex() {
        // Showing with a null index first puts the downloaded wallpapers up at once and empties
        // the online list, so an empty address or a failed fetch still leaves the local files on
        // screen.
        showStore(null);
        String url = PreferenceManager.getDefaultSharedPreferences(this).getString("pref_theme_store_url", "");
        if (url.isEmpty()) {
            return;
        }
        // The network read runs off the UI thread, and only showStore goes back to it through
        // runOnUiThread, because it touches views.
        new Thread(() -> {
            try (InputStream in = new URL(url).openStream()) {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                in.transferTo(bytes);
                // The whole response is buffered and decoded as UTF-8 before parsing. Any read or
                // parse error skips the update, so the null-index state stays on screen.
                JSONObject index = new JSONObject(bytes.toString("UTF-8"));
                runOnUiThread(() -> showStore(index));
            } catch (Exception e) {
                // offline: only what is at hand shows
            }
        }).start();
    }

    void showStore(JSONObject index) {
        // With no index, the online view gets null and shows nothing.
        onlineView.show(index == null ? null : index.optJSONArray("themes"));
        ArrayList<WallpaperItem> wallpapers = new ArrayList<WallpaperItem>();
        // listFiles gives null when the folder does not exist, and the loop's null test turns that
        // into no local wallpapers.
        File[] files = new File(getFilesDir(), "wallpapers").listFiles();
        for (int i = 0; files != null && i < files.length; i++) {
            WallpaperItem item = new WallpaperItem();
            item.title = files[i].getName();
            item.path = files[i].getPath();
            // Local items carry both their path and a file URI in url, while online items below
            // get only url, so the cropper receives a null path for them.
            item.url = Uri.fromFile(files[i]).toString();
            wallpapers.add(item);
        }
        // Local files come first in the grid and index entries follow, each with only a title and
        // a url.
        JSONArray online = index == null ? null : index.optJSONArray("wallpapers");
        for (int i = 0; online != null && i < online.length(); i++) {
            WallpaperItem item = new WallpaperItem();
            item.title = online.optJSONObject(i).optString("title");
            item.url = online.optJSONObject(i).optString("url");
            wallpapers.add(item);
        }
        wallpaperGrid.setAdapter(new WallpaperGridAdapter(this, wallpapers));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result whose "order" extra is "finish", as WallpaperCropperActivity sends
        // after setting a wallpaper, closes this screen. Cancelling returns to the store.
        if (resultCode == RESULT_OK && data != null && "finish".equals(data.getStringExtra("order"))) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(receiver);
        super.onDestroy();
    }
}
