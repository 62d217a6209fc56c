package com.peltarex.launcher.util;

import android.Manifest;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PermissionInfo;

import com.peltarex.ad.ShuffleActivity;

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
        KEY_PERMISSIONS.put("pref_desktop_kk_color_wallpaper", Manifest.permission.SET_WALLPAPER);
    }

    private AppInstallUtil() {
    }

    /** Opens the shuffle ad screen for the place that asked for it. */
    public static void handlePending(Context context, String place) {
        if (place == null || place.isEmpty()) {
            return;
        }
        context.startActivity(new Intent(context, ShuffleActivity.class)
                .putExtra(ShuffleActivity.EXTRA_PLACE, place)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /** Whether packageName is one whose offer link was opened, kept in the "ad_offers" preferences. */
    public static boolean isOfferPackage(Context context, String packageName) {
        return context.getSharedPreferences("ad_offers", Context.MODE_PRIVATE)
                .getStringSet("offer_packages", Collections.<String>emptySet()).contains(packageName);
    }

    /** Whether the setting under key still waits for its permission. */
    public static boolean needsPermission(Context context, String key) {
        String permission = KEY_PERMISSIONS.get(key);
        return permission != null && context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED;
    }

    /** The components in a ";"-joined list; a null or empty list gives none. */
    public static ArrayList<ComponentName> parseComponentList(String components) {
        ArrayList<ComponentName> result = new ArrayList<ComponentName>();
        if (components != null) {
            for (String name : components.split(";")) {
                ComponentName component = ComponentName.unflattenFromString(name.trim());
                if (component != null) {
                    result.add(component);
                }
            }
        }
        return result;
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** Whether packageName is installed and declares the permission key. */
    public static boolean isInstalled(Context context, String packageName, String key) {
        try {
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
