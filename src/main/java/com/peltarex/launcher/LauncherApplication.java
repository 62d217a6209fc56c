/*
 * Keeps the application context in a static field once onCreate runs and registers an
 * AppStateReceiver for package-added broadcasts, so getAppContext answers null if called before
 * onCreate.
 */
package com.peltarex.launcher;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * The launcher's application; it hands out the application context and has AppStateReceiver
 * hear of installs.
 */
public class LauncherApplication extends Application {
    private static Context appContext;

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
        IntentFilter installs = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
        // Package broadcasts carry a package: URI as their data, so without this data scheme the
        // filter would match none of them.
        installs.addDataScheme("package");
        registerReceiver(new AppStateReceiver(), installs);
    }

    public static Context getAppContext() {
        return appContext;
    }
}
