/*
 * Builds the launcher's lists from the package manager and the stored items. loadAllApps queries
 * launcher activities, drops this app's own and sorts them by IconCache title; loadDrawerItems
 * wraps each one as a DrawerItem. loadWorkspace replaces the shared static workspaceItems with the
 * stored items, then places a shortcut for each app that is not hidden in the next free cell.
 * hasPrivateFolder and hasMostUsedFolder scan that same list, so they answer from whatever
 * loadWorkspace last left there.
 */
package com.peltarex.launcher;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.HandlerThread;
import android.os.Looper;

import com.peltarex.launcher.setting.data.SettingsHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

/**
 * The launcher's data: the installed apps from the package manager's launcher activities and the
 * items on the workspace. Background work runs on its worker looper.
 */
public class LauncherModel {
    private static final HandlerThread workerThread = new HandlerThread("launcher-loader");
    static {
        // HandlerThread.getLooper answers null for a thread that was never started, so the thread
        // starts as soon as the class loads.
        workerThread.start();
    }

    private static final int ITEM_TYPE_APP = BaseItemInfo.ITEM_TYPE_APPLICATION;

    /**
     * Holds the stored items followed by the placed app shortcuts; every loadWorkspace call clears
     * it and fills it again from scratch.
     */
    public static final ArrayList<Object> workspaceItems = new ArrayList<Object>();

    public static Looper getLooper() {
        return workerThread.getLooper();
    }

    /** The launcher activities of every installed app, sorted by title. */
    public static ArrayList<ActivityInfo> loadAllApps(Context context) {
        PackageManager pm = context.getPackageManager();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        List<ResolveInfo> resolved = pm.queryIntentActivities(main, 0);
        ArrayList<ActivityInfo> apps = new ArrayList<ActivityInfo>();
        for (ResolveInfo info : resolved) {
            // Skips the launcher's own activities so it never lists itself among the apps.
            if (!info.activityInfo.packageName.equals(context.getPackageName())) {
                apps.add(info.activityInfo);
            }
        }
        IconCache iconCache = LauncherAppState.getInstance().getIconCache();
        // Titles are looked up again on every comparison; case is ignored, and because the sort is
        // stable, "Mail" and "mail" keep their query order.
        Collections.sort(apps, (a, b) -> iconCache.getTitle(new ComponentName(a.packageName, a.name)).toString()
                .compareToIgnoreCase(iconCache.getTitle(new ComponentName(b.packageName, b.name)).toString()));
        return apps;
    }

    /** A drawer entry for each installed app. */
    public static ArrayList<DrawerItem> loadDrawerItems(Context context) {
        IconCache iconCache = LauncherAppState.getInstance().getIconCache();
        ArrayList<DrawerItem> items = new ArrayList<DrawerItem>();
        for (ActivityInfo app : loadAllApps(context)) {
            LauncherItemInfo info = new LauncherItemInfo(new ComponentName(app.packageName, app.name), iconCache);
            DrawerItem item = new DrawerItem();
            // The DrawerItem copies the fields of a throwaway LauncherItemInfo rather than keeping
            // it, and both iconBitmap and setIcon receive the same bitmap.
            item.itemType = ITEM_TYPE_APP;
            item.intent = info.intent;
            item.title = info.title;
            item.iconBitmap = info.getIcon(iconCache);
            item.setIcon(item.iconBitmap);
            items.add(item);
        }
        return items;
    }

    private static boolean hasFolder(int type) {
        for (Object item : workspaceItems) {
            if (item instanceof FolderInfo && ((FolderInfo) item).folderType == type) {
                return true;
            }
        }
        return false;
    }

    public static boolean hasPrivateFolder() {
        return hasFolder(FolderInfo.TYPE_PRIVATE);
    }

    public static boolean hasMostUsedFolder() {
        return hasFolder(FolderInfo.TYPE_MOST_USED);
    }

    /**
     * Fills the workspace items with the stored items, then a shortcut for each installed app that
     * is not hidden on the free cells, screen after screen of countX by countY cells; answers the
     * number of screens used.
     */
    public static int loadWorkspace(Context context, int countX, int countY) {
        workspaceItems.clear();
        workspaceItems.addAll(LauncherAppState.getLauncherProvider().loadItems());
        // Cells are numbered across screens as screen * countX * countY + y * countX + x; on a 4
        // by 5 grid, screen 1 at x 2, y 3 is 20 + 12 + 2 = 34.
        int perScreen = countX * countY;
        // At least one screen is reported, even when nothing is stored and no app is placed.
        int screens = 1;
        HashSet<Long> taken = new HashSet<Long>();
        for (Object stored : workspaceItems) {
            BaseItemInfo item = (BaseItemInfo) stored;
            // A stored item on screen 2 raises the count to 3, even if screens 0 and 1 hold
            // nothing.
            screens = Math.max(screens, (int) item.screen + 1);
            // Every cell an item spans is marked taken, so on a 4-wide grid a 2 by 2 item at 0,0
            // blocks cells 0, 1, 4 and 5.
            for (int x = item.cellX; x < item.cellX + item.spanX; x++) {
                for (int y = item.cellY; y < item.cellY + item.spanY; y++) {
                    taken.add(item.screen * perScreen + y * countX + x);
                }
            }
        }
        IconCache iconCache = LauncherAppState.getInstance().getIconCache();
        ArrayList<ComponentName> hidden = SettingsHelper.getHiddenApps(context);
        // Apps take the lowest free cell numbers in title order; cell only grows, so each app
        // lands after the previous one and taken cells are stepped over.
        long cell = 0;
        for (ActivityInfo app : loadAllApps(context)) {
            ComponentName component = new ComponentName(app.packageName, app.name);
            if (hidden.contains(component)) {
                continue;
            }
            while (taken.contains(cell)) {
                cell++;
            }
            LauncherItemInfo item = new LauncherItemInfo(component, iconCache);
            // Each placed shortcut draws a fresh id from the provider, so every load uses up new
            // ids; this method keeps the shortcuts only in memory and stores none of them.
            item.id = LauncherAppState.getLauncherProvider().generateNewItemId();
            item.container = BaseItemInfo.CONTAINER_DESKTOP;
            // Turns the running cell number back into coordinates: on a 4 by 5 grid, cell 34 gives
            // screen 1, remainder 14, cellX 2 and cellY 3.
            item.screen = cell / perScreen;
            item.cellX = (int) (cell % perScreen % countX);
            item.cellY = (int) (cell % perScreen / countX);
            workspaceItems.add(item);
            screens = Math.max(screens, (int) item.screen + 1);
            cell++;
        }
        return screens;
    }
}
