/*
 * Static helpers for package and settings checks, market and wallpaper intents, and the ad screen.
 * Presence checks ask PackageManager and treat NameNotFoundException as absent. isInstalled also
 * requires the package to declare a given permission name, and isFeatureLocked and checkPrimeKey
 * build on it. Every started activity gets FLAG_ACTIVITY_NEW_TASK, so any Context, not only an
 * Activity, can start it.
 */
package com.peltarex.launcher.util;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PermissionInfo;
import android.content.res.Resources;
import android.net.Uri;

import android.widget.Toast;

import com.galaxy.launchernote9.R;
import com.peltarex.ad.ShuffleActivity;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

/**
 * Package checks (installed apps, declared keys, offer packages) and the pending ad screen.
 */
public final class AppInstallUtil {
    /** Settings that only work with a permission the user grants. */
    private static final HashMap<String, String> KEY_PERMISSIONS = new HashMap<String, String>();
    static {
        // Only this preference key maps to a permission, so needsPermission is false for every
        // other key.
        KEY_PERMISSIONS.put("pref_desktop_kk_color_wallpaper", Manifest.permission.SET_WALLPAPER);
    }

    private AppInstallUtil() {
    }

    /** Opens the shuffle ad screen for the place that asked for it. */
    public static void handlePending(Context context, String place) {
        // A null or empty place opens nothing.
        if (place == null || place.isEmpty()) {
            return;
        }
        context.startActivity(new Intent(context, ShuffleActivity.class)
                .putExtra(ShuffleActivity.EXTRA_PLACE, place)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /** Whether packageName is one whose offer link was opened, kept in the "ad_offers" preferences. */
    public static boolean isOfferPackage(Context context, String packageName) {
        // A missing set reads as empty, so nothing counts as an offer package until the set has
        // been saved.
        return context.getSharedPreferences("ad_offers", Context.MODE_PRIVATE)
                .getStringSet("offer_packages", Collections.<String>emptySet()).contains(packageName);
    }

    public static final String PRIME_PACKAGE = "com.launcher.nicelauncher.prime";
    public static final String PRIME_KEY = "com.launcher.nicelauncher.PREMIUN_KEY";

    /** Premium features stay locked unless the prime key package is installed. */
    public static boolean isFeatureLocked(Context context, String feature) {
        // Only the two drawer features can be locked, and every other feature string gives false.
        // feature must not be null.
        return (feature.equals("pref_drawer_folders") || feature.equals("pref_drawer_groups"))
                && !isInstalled(context, PRIME_PACKAGE, PRIME_KEY);
    }

    /** Offers the premium version when the key package is missing. */
    public static void checkPrimeKey(Context context, String packageName, String key) {
        if (!isInstalled(context, packageName, key)) {
            Toast.makeText(context, R.string.premium_dialog_msg, Toast.LENGTH_LONG).show();
        }
    }

    /** Whether the setting under key still waits for its permission. */
    public static boolean needsPermission(Context context, String key) {
        String permission = KEY_PERMISSIONS.get(key);
        // True only when the key has a mapped permission that is not yet granted.
        return permission != null && context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED;
    }

    /** The components in a ";"-joined list; a null or empty list gives none. */
    public static ArrayList<ComponentName> parseComponentList(String components) {
        ArrayList<ComponentName> result = new ArrayList<ComponentName>();
        if (components != null) {
            for (String name : components.split(";")) {
                // Each piece is trimmed, and unflattenFromString gives null for a piece without
                // "/". So "a/.B; c/d.E;;x" yields two components and drops the empty and malformed
                // pieces.
                ComponentName component = ComponentName.unflattenFromString(name.trim());
                if (component != null) {
                    result.add(component);
                }
            }
        }
        return result;
    }

    /** Opens the app's page in the market, or on the web when no market app is there. */
    public static void openInMarket(Context context, String packageName) {
        Intent market = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(market);
        } catch (ActivityNotFoundException e) {
            context.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + packageName))
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    /** Sets the drawable id of res as the wallpaper. */
    public static void setWallpaper(Context context, Resources res, int id) throws IOException {
        // The raw stream is closed by try-with-resources even when setStream throws. The
        // IOException reaches the caller.
        try (InputStream image = res.openRawResource(id)) {
            WallpaperManager.getInstance(context).setStream(image);
        }
    }

    public static boolean isPrefEnabled(Context context, String key) {
        // Reads the default preferences, and a missing key counts as off.
        return android.preference.PreferenceManager.getDefaultSharedPreferences(context).getBoolean(key, false);
    }

    public static Intent createComponentIntent(String packageName, String className) {
        return new Intent(Intent.ACTION_MAIN).setComponent(new ComponentName(packageName, className))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    /** Opens the system screen that sets service as the live wallpaper. */
    public static void setLiveWallpaper(Context context, Class service) {
        context.startActivity(new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER)
                .putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT, new ComponentName(context, service))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            // Flags 0 asks only whether the package exists. Any other error is not caught.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** Whether packageName is installed and declares the permission key. */
    public static boolean isInstalled(Context context, String packageName, String key) {
        try {
            // GET_PERMISSIONS fills info.permissions with the permissions the package declares,
            // which may be null when it declares none.
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName,
                    PackageManager.GET_PERMISSIONS);
            if (info.permissions != null) {
                for (PermissionInfo permission : info.permissions) {
                    if (key.equals(permission.name)) {
                        return true;
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            // not installed
        }
        return false;
    }
}
