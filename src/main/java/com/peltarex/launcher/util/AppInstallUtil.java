package com.peltarex.launcher.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PermissionInfo;

import com.peltarex.ad.ShuffleActivity;

import java.util.Collections;

/**
 * Package checks (installed apps, declared keys, offer packages) and the pending ad screen.
 */
public final class AppInstallUtil {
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
