/*
 * A lazily built singleton: the first getInstance call creates the icon cache, device profile and
 * provider from the application context, and every later caller shares them. getLauncherProvider
 * and getDynamicGrid go through that same instance.
 */
package com.peltarex.launcher;

import android.content.Context;

/**
 * The launcher's shared state: the icon cache, the device profile and the item-id source.
 */
public class LauncherAppState {
    private static LauncherAppState instance;
    private final IconCache iconCache;
    private final DeviceProfile deviceProfile;
    private final LauncherProvider launcherProvider;

    private LauncherAppState(Context context) {
        iconCache = new IconCache(context);
        // The profile is built once from the display metrics at creation; the final field is never
        // replaced.
        deviceProfile = new DeviceProfile(context.getResources().getDisplayMetrics());
        launcherProvider = new LauncherProvider(context);
    }

    /**
     * Synchronized, so two threads calling first cannot each build an instance.
     */
    public static synchronized LauncherAppState getInstance() {
        if (instance == null) {
            instance = new LauncherAppState(LauncherApplication.getAppContext());
        }
        return instance;
    }

    public static LauncherProvider getLauncherProvider() {
        return getInstance().launcherProvider;
    }

    /** The device grid: its profile lives here. */
    public LauncherAppState getDynamicGrid() {
        return this;
    }

    public IconCache getIconCache() {
        return iconCache;
    }

    public DeviceProfile getDeviceProfile() {
        return deviceProfile;
    }
}
