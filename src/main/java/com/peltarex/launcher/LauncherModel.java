package com.peltarex.launcher;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.HandlerThread;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The launcher's data: the installed apps from the package manager's launcher activities and the
 * items on the workspace. Background work runs on its worker looper.
 */
public class LauncherModel {
    private static final HandlerThread workerThread = new HandlerThread("launcher-loader");
    static {
        workerThread.start();
    }

    private static final int ITEM_TYPE_APP = BaseItemInfo.ITEM_TYPE_APPLICATION;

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
            if (!info.activityInfo.packageName.equals(context.getPackageName())) {
                apps.add(info.activityInfo);
            }
        }
        IconCache iconCache = LauncherAppState.getInstance().getIconCache();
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
     * Fills the workspace items with a shortcut for each installed app, screen after screen of
     * countX by countY cells; answers the number of screens used.
     */
    public static int loadWorkspace(Context context, int countX, int countY) {
        workspaceItems.clear();
        IconCache iconCache = LauncherAppState.getInstance().getIconCache();
        ArrayList<ActivityInfo> apps = loadAllApps(context);
        int perScreen = countX * countY;
        for (int i = 0; i < apps.size(); i++) {
            ActivityInfo app = apps.get(i);
            LauncherItemInfo item = new LauncherItemInfo(new ComponentName(app.packageName, app.name), iconCache);
            item.id = LauncherAppState.getLauncherProvider().generateNewItemId();
            item.container = BaseItemInfo.CONTAINER_DESKTOP;
            item.screen = i / perScreen;
            item.cellX = i % perScreen % countX;
            item.cellY = i % perScreen / countX;
            workspaceItems.add(item);
        }
        return Math.max(1, (apps.size() + perScreen - 1) / perScreen);
    }
}
