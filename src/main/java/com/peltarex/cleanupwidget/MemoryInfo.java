/*
 * Reads memory figures from two sources: available bytes come from ActivityManager and the total
 * from the MemTotal line of /proc/meminfo. Cleaning asks ActivityManager to kill the background
 * processes of every other package.
 */
package com.peltarex.cleanupwidget;

import android.app.ActivityManager;
import android.content.Context;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

/**
 * The device's memory: what is available, the total, and a clean that ends the background
 * processes of other apps.
 */
public final class MemoryInfo {
    private MemoryInfo() {
    }

    public static long getAvailableMemory(Context context) {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(info);
        return info.availMem;
    }

    /** MemTotal of /proc/meminfo in bytes, or 0 when it can't be read. */
    public static long getTotalMemory() {
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/meminfo"))) {
            for (String line = reader.readLine(); line != null; line = reader.readLine()) {
                if (line.startsWith("MemTotal:")) {
                    // Strips everything but digits, then turns kB into bytes: "MemTotal: 3823448
                    // kB" gives 3823448 * 1024 = 3915210752.
                    return Long.parseLong(line.replaceAll("[^0-9]", "")) * 1024;
                }
            }
        } catch (IOException | NumberFormatException e) {
            // unknown
        }
        // Also returned when no MemTotal line exists, so callers must treat 0 as unknown.
        return 0;
    }

    public static void cleanMemory(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // No list of running processes means there is nothing to clean.
        if (manager.getRunningAppProcesses() == null) {
            return;
        }
        for (ActivityManager.RunningAppProcessInfo process : manager.getRunningAppProcesses()) {
            // A higher importance value means less important, so only processes ranked below a
            // service are touched.
            if (process.importance > ActivityManager.RunningAppProcessInfo.IMPORTANCE_SERVICE
                    && process.pkgList != null) {
                for (String pkg : process.pkgList) {
                    // This app's own package is skipped, so it never kills itself.
                    if (!pkg.equals(context.getPackageName())) {
                        manager.killBackgroundProcesses(pkg);
                    }
                }
            }
        }
    }
}
