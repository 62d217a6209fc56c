/*
 * Extends the base item with the component to start and minimum cell spans that begin at one each
 * way.
 */
package com.peltarex.launcher;

import android.content.ComponentName;

/**
 * An item offered for the workspace (an app or a widget) with the least span it may shrink to.
 */
public class ItemInfo extends BaseItemInfo {
    public int minSpanX = 1;
    public int minSpanY = 1;
    public ComponentName componentName;
}
