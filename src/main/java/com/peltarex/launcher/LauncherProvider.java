/*
 * Stores launcher items in one SQLite table and hands out item ids from a counter in
 * SharedPreferences. addItem writes each item as a row whose kind shows by which column is set:
 * folderType for a folder, presetId for a preset widget, appWidgetId for an app widget, and
 * otherwise a shortcut intent. loadItems reads the rows back in _id order, rebuilds each kind and
 * puts desktop items in the list and shortcuts into their folder's contents. A folder's row must
 * have a smaller _id than the rows it contains, because contents are matched only against folders
 * already read.
 */
package com.peltarex.launcher;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Hands out item ids, each one larger than any given before, and keeps the items the user put on
 * the screens: a row each, with a folder's apps in rows whose container is the folder's id.
 */
public class LauncherProvider extends SQLiteOpenHelper {
    private final SharedPreferences prefs;
    private final Context context;

    LauncherProvider(Context context) {
        // Schema version 2; a database still at version 1 is passed to onUpgrade when it is
        // opened.
        super(context, "launcher.db", null, 2);
        this.context = context;
        prefs = context.getSharedPreferences("launcher_items", Context.MODE_PRIVATE);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE items (_id INTEGER PRIMARY KEY, container INTEGER, screen INTEGER, cellX INTEGER,"
                + " cellY INTEGER, spanX INTEGER, spanY INTEGER, intent TEXT, title TEXT, folderType INTEGER,"
                + " presetId INTEGER, appWidgetId INTEGER, icon BLOB)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("ALTER TABLE items ADD COLUMN icon BLOB");
    }

    /**
     * synchronized keeps two callers from reading the same stored maximum and handing out the same
     * id. apply writes to disk later but updates the in-memory preferences at once, so the next
     * call sees the new value; the very first id is 1.
     */
    public synchronized long generateNewItemId() {
        long id = prefs.getLong("max_item_id", 0) + 1;
        prefs.edit().putLong("max_item_id", id).apply();
        return id;
    }

    public void addItem(BaseItemInfo item) {
        ContentValues values = new ContentValues();
        values.put("_id", item.id);
        values.put("container", item.container);
        values.put("screen", item.screen);
        values.put("cellX", item.cellX);
        values.put("cellY", item.cellY);
        values.put("spanX", item.spanX);
        values.put("spanY", item.spanY);
        if (item.getIntent() != null) {
            // The intent is kept as a URI string, which loadItems turns back into an intent with
            // Intent.parseUri using the same flags.
            values.put("intent", item.getIntent().toUri(0));
            if (item.getIntent().getComponent() == null && item instanceof LauncherItemInfo) {
                // A shortcut without a component has no app icon to fetch again: keep its own.
                ByteArrayOutputStream icon = new ByteArrayOutputStream();
                ((LauncherItemInfo) item).getIcon(null).compress(Bitmap.CompressFormat.PNG, 100, icon);
                values.put("icon", icon.toByteArray());
            }
        }
        // loadItems tests folderType, then presetId, then appWidgetId, so the column set here
        // decides which kind the row comes back as.
        if (item instanceof LauncherItemInfo && ((LauncherItemInfo) item).title != null) {
            values.put("title", ((LauncherItemInfo) item).title.toString());
        } else if (item instanceof FolderInfo) {
            // String.valueOf turns a null folder title into the text "null" rather than leaving
            // the column empty.
            values.put("title", String.valueOf(((FolderInfo) item).title));
            values.put("folderType", ((FolderInfo) item).folderType);
        } else if (item instanceof PresetItemInfo) {
            values.put("presetId", ((PresetItemInfo) item).presetWidget.id);
        } else if (item instanceof AppWidgetItemInfo) {
            values.put("appWidgetId", ((AppWidgetItemInfo) item).appWidgetId);
        }
        // The item's own id is the primary key, so inserting an id that is already stored fails
        // and insert answers -1 without throwing.
        getWritableDatabase().insert("items", null, values);
    }

    /** The stored items on the screens, folders with their apps; widgets whose provider is gone are left out. */
    public ArrayList<BaseItemInfo> loadItems() {
        ArrayList<BaseItemInfo> items = new ArrayList<BaseItemInfo>();
        HashMap<Long, FolderInfo> folders = new HashMap<Long, FolderInfo>();
        // Rows arrive in _id order, so a folder is registered before any later row that names it
        // as container; a shortcut whose folder row has a larger _id is dropped.
        try (Cursor c = getReadableDatabase().query("items", null, null, null, null, null, "_id")) {
            while (c.moveToNext()) {
                BaseItemInfo item;
                // Only a missing value counts as absent, so a folderType of 0 still marks a
                // folder.
                if (!c.isNull(c.getColumnIndexOrThrow("folderType"))) {
                    FolderInfo folder = new FolderInfo();
                    folder.title = c.getString(c.getColumnIndexOrThrow("title"));
                    folder.folderType = c.getInt(c.getColumnIndexOrThrow("folderType"));
                    folders.put(c.getLong(c.getColumnIndexOrThrow("_id")), folder);
                    item = folder;
                } else if (!c.isNull(c.getColumnIndexOrThrow("presetId"))) {
                    item = new PresetItemInfo((PresetWidget) PresetWidgets.createPresetWidget(
                            c.getInt(c.getColumnIndexOrThrow("presetId"))));
                } else if (!c.isNull(c.getColumnIndexOrThrow("appWidgetId"))) {
                    int appWidgetId = c.getInt(c.getColumnIndexOrThrow("appWidgetId"));
                    AppWidgetProviderInfo provider = AppWidgetManager.getInstance(context).getAppWidgetInfo(appWidgetId);
                    // A widget id that AppWidgetManager no longer knows yields no provider, so the
                    // row is skipped, though it stays in the table.
                    if (provider == null) {
                        continue;
                    }
                    AppWidgetItemInfo widget = new AppWidgetItemInfo(provider);
                    widget.appWidgetId = appWidgetId;
                    item = widget;
                } else {
                    LauncherItemInfo shortcut = new LauncherItemInfo();
                    // A row whose intent cannot be parsed is skipped rather than ending the whole
                    // load.
                    try {
                        shortcut.intent = Intent.parseUri(c.getString(c.getColumnIndexOrThrow("intent")), 0);
                    } catch (URISyntaxException e) {
                        continue;
                    }
                    shortcut.title = c.getString(c.getColumnIndexOrThrow("title"));
                    byte[] icon = c.getBlob(c.getColumnIndexOrThrow("icon"));
                    // A stored icon comes first. A shortcut without one but with a component gets
                    // its icon later from IconCache through getIcon; one without a component gets
                    // the default activity icon, since nothing could be fetched for it.
                    if (icon != null) {
                        shortcut.setIcon(BitmapFactory.decodeByteArray(icon, 0, icon.length));
                    } else if (shortcut.intent.getComponent() == null) {
                        shortcut.setIcon(IconRenderer.createIconBitmap(
                                context.getPackageManager().getDefaultActivityIcon(), context));
                    }
                    item = shortcut;
                }
                item.id = c.getLong(c.getColumnIndexOrThrow("_id"));
                item.container = c.getLong(c.getColumnIndexOrThrow("container"));
                item.screen = c.getLong(c.getColumnIndexOrThrow("screen"));
                item.cellX = c.getInt(c.getColumnIndexOrThrow("cellX"));
                item.cellY = c.getInt(c.getColumnIndexOrThrow("cellY"));
                item.spanX = c.getInt(c.getColumnIndexOrThrow("spanX"));
                item.spanY = c.getInt(c.getColumnIndexOrThrow("spanY"));
                // Items inside a folder reach the caller only through that folder's contents; rows
                // in an unknown container, and non-shortcut rows in a folder, are dropped.
                if (item.container == BaseItemInfo.CONTAINER_DESKTOP) {
                    items.add(item);
                } else if (folders.containsKey(item.container) && item instanceof LauncherItemInfo) {
                    folders.get(item.container).contents.add((LauncherItemInfo) item);
                }
            }
        }
        return items;
    }
}
