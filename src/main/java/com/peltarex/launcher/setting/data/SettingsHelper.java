/*
 * Reads and writes the launcher's settings in the app's default SharedPreferences, through static
 * accessors that each look up the store from the given Context. Each getter supplies its own
 * default, so a key never written reads as that default; the lock counts as on only while a
 * non-empty pattern is stored. Writers use apply, except savePattern, which commits and then
 * broadcasts ACTION_LOCK_CHANGED to this package so open settings screens can update their lock
 * switch. Several keys exist only as literals inside their accessor, while the public KEY_
 * constants are the names other screens, such as SettingsListFragment and CommonPrefActivity, use
 * for the same entries.
 */
package com.peltarex.launcher.setting.data;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.peltarex.launcher.util.AppInstallUtil;

import java.util.ArrayList;

/**
 * The launcher's settings, one accessor a value, on the app's default preferences.
 */
public final class SettingsHelper {
    /** Sent when the lock pattern is set or cleared. */
    public static final String ACTION_LOCK_CHANGED = "com.peltarex.launcher.ACTION_LOCK_CHANGED";
    /**
     * Holds the pattern string; CommonPrefActivity clears it by saving an empty string under this
     * key once the current pattern has been entered.
     */
    public static final String KEY_LOCK_PATTERN = "pref_lock_pattern";
    /**
     * Holds the hidden apps in whatever text form AppInstallUtil.parseComponentList reads;
     * saveSelectedApps writes it unparsed.
     */
    public static final String KEY_HIDDEN_APPS = "pref_hidden_apps";
    /**
     * Read by SettingsListFragment when the private folder's app chooser opens, and written by
     * saveConfirmedApps.
     */
    public static final String KEY_PRIVATE_FOLDER_APPS = "pref_private_folder_apps";
    /**
     * Stored as a string and parsed by getGestureMode, so a stored value must be a decimal
     * integer.
     */
    public static final String KEY_GESTURE_MODE = "pref_gesture_mode";
    public static final String KEY_DESKTOP_LOCK = "pref_desktop_lock_desktop";
    public static final String KEY_CUSTOM_DRAWER_TABS = "pref_drawer_custom_tabs";
    public static final String KEY_SHOW_DRAWER_GUIDE = "pref_show_drawer_guide";
    public static final String KEY_THEME_PACKAGE = "pref_theme_package";
    public static final String KEY_SUPER_FOLDER_APPS = "pref_super_folder_apps";

    /**
     * Private, so the class serves only through its static accessors.
     */
    private SettingsHelper() {
    }

    /**
     * Looked up on every call rather than cached, so any Context works and no reference to it is
     * kept here.
     */
    private static SharedPreferences prefs(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * apply updates the in-memory values at once and writes to disk in the background, so the call
     * doesn't block.
     */
    public static void putString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    /**
     * Empty when no pattern was ever stored or after it was cleared.
     */
    public static String getLockPattern(Context context) {
        return prefs(context).getString(KEY_LOCK_PATTERN, "");
    }

    /** Hide apps asks for the lock pattern. */
    public static String getHideAppsPattern(Context context) {
        return getLockPattern(context);
    }

    /** The lock is on while a lock pattern is stored. */
    public static boolean isLockEnabled(Context context) {
        return !getLockPattern(context).isEmpty();
    }

    /**
     * Stores the hidden-apps string exactly as given; getHiddenApps parses it on each read.
     */
    public static void saveSelectedApps(Context context, String apps) {
        putString(context, KEY_HIDDEN_APPS, apps);
    }

    /** The apps hidden from the drawer. */
    public static ArrayList<ComponentName> getHiddenApps(Context context) {
        return AppInstallUtil.parseComponentList(prefs(context).getString(KEY_HIDDEN_APPS, ""));
    }

    /**
     * Writes the private folder's app list, the entry getPrivateFolderApps reads back.
     */
    public static void saveConfirmedApps(Context context, String apps) {
        putString(context, KEY_PRIVATE_FOLDER_APPS, apps);
    }

    /** The super folder's apps, each package followed by ";". */
    public static String getSuperFolderApps(Context context) {
        return prefs(context).getString(KEY_SUPER_FOLDER_APPS, "");
    }

    public static boolean isPrivateFolderEnabled(Context context) {
        // On by default: the folder counts as enabled until the key is set to false.
        return prefs(context).getBoolean("pref_private_folder_enabled", true);
    }

    public static int getColorWallpaper(Context context) {
        // Defaults to opaque black in ARGB.
        return prefs(context).getInt("pref_desktop_kk_color_wallpaper", 0xFF000000);
    }

    public static String getPrivateFolderApps(Context context) {
        return prefs(context).getString(KEY_PRIVATE_FOLDER_APPS, "");
    }

    public static void setDesktopLockFlag(Context context, boolean locked) {
        prefs(context).edit().putBoolean(KEY_DESKTOP_LOCK, locked).apply();
    }

    public static int getGestureMode(Context context) {
        // Defaults to 0; the value is kept as a string, and a non-numeric one makes
        // Integer.parseInt throw NumberFormatException.
        return Integer.parseInt(prefs(context).getString(KEY_GESTURE_MODE, "0"));
    }

    /** The drawer groups, four ";"-separated fields each: tag, label, shown ("0" hides it), and one spare. */
    public static String getCustomDrawerTabs(Context context) {
        return prefs(context).getString(KEY_CUSTOM_DRAWER_TABS, "");
    }

    public static int getDrawerBgColor(Context context) {
        // Opaque dark grey by default; the alpha is kept apart, in getDrawerBgAlpha.
        return prefs(context).getInt("pref_drawer_bg_color", 0xFF212121);
    }

    /** The drawer background's alpha, 0 to 255. */
    public static int getDrawerBgAlpha(Context context) {
        // Default 230 of 255, about 90% opaque.
        return prefs(context).getInt("pref_drawer_bg_alpha", 230);
    }

    /** Hide apps is protected while the lock pattern is set. */
    public static boolean isHideAppsPasswordEnabled(Context context) {
        return isLockEnabled(context);
    }

    public static String getDrawerSlideOrientation(Context context) {
        return prefs(context).getString("pref_drawer_slide_orientation", "horizontal");
    }

    public static boolean isShowDrawerGuide(Context context) {
        return prefs(context).getBoolean(KEY_SHOW_DRAWER_GUIDE, false);
    }

    public static boolean isDrawerTabsHidden(Context context) {
        return prefs(context).getBoolean("pref_drawer_tabs_hidden", false);
    }

    public static int getDrawerStyle(Context context) {
        // Like the gesture mode, kept as a string and parsed, defaulting to 0.
        return Integer.parseInt(prefs(context).getString("pref_drawer_style", "0"));
    }

    public static boolean isRulerEnabled(Context context) {
        return prefs(context).getBoolean("pref_drawer_ruler", true);
    }

    public static void setThemeName(Context context, String name) {
        putString(context, "pref_theme_name", name);
    }

    public static void setThemePackage(Context context, String packageName) {
        putString(context, KEY_THEME_PACKAGE, packageName);
    }

    /** The applied theme's package; "native" for the default look. */
    public static String getThemePackage(Context context) {
        // With no theme applied this reads "native", which is the package of ThemeInstalledView's
        // default entry, so that entry is the one marked.
        return prefs(context).getString(KEY_THEME_PACKAGE, "native");
    }

    /** Whether a premium colour theme waits to be applied. */
    public static boolean hasPendingThemeFlag(Context context) {
        return prefs(context).getBoolean("pref_pending_theme", false);
    }

    public static void clearPendingThemeFlag(Context context) {
        // Removing the key makes hasPendingThemeFlag fall back to its default of false.
        prefs(context).edit().remove("pref_pending_theme").apply();
    }

    /** Stores pattern under key and tells the open settings screens. */
    public static void savePattern(Context context, String key, String pattern) {
        // commit returns only after the write is done, so the broadcast below goes out after the
        // new pattern is stored.
        prefs(context).edit().putString(key, pattern).commit();
        // setPackage keeps the broadcast inside this app; CommonPrefActivity and SettingsActivity
        // register for this action while they exist.
        context.sendBroadcast(new Intent(ACTION_LOCK_CHANGED).setPackage(context.getPackageName()));
    }
}
