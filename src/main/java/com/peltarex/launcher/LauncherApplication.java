package com.peltarex.launcher;

import android.app.Application;
import android.content.Context;

/**
 * The launcher's application; it hands out the application context.
 */
public class LauncherApplication extends Application {
    private static Context appContext;

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
    }

    public static Context getAppContext() {
        return appContext;
    }
}
