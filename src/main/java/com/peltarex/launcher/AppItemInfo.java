/*
 * Holds one ActivityInfo as a public field; every other field keeps ItemInfo's defaults.
 */
package com.peltarex.launcher;

import android.content.pm.ActivityInfo;

/**
 * A shortcut-making activity offered in edit mode.
 */
public class AppItemInfo extends ItemInfo {
    public ActivityInfo shortcutActivityInfo;

    public AppItemInfo(ActivityInfo info) {
        shortcutActivityInfo = info;
    }
}
