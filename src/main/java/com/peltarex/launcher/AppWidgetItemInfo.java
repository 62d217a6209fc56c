/*
 * Copies the provider's component, preview image and icon from an AppWidgetProviderInfo, and sets
 * the item type to 4.
 */
package com.peltarex.launcher;

import android.appwidget.AppWidgetHostView;
import android.appwidget.AppWidgetProviderInfo;
import android.os.Bundle;

/**
 * An app widget offered in edit mode, and once bound, its host view.
 */
public class AppWidgetItemInfo extends ItemInfo {
    public static final int ITEM_TYPE_APPWIDGET = 4;

    public AppWidgetProviderInfo info;
    public AppWidgetHostView boundWidget;
    /**
     * -1 until an id is assigned.
     */
    public int appWidgetId = -1;
    public Bundle bindOptions;
    public int previewImage;
    public int icon;

    public AppWidgetItemInfo(AppWidgetProviderInfo info) {
        this.info = info;
        itemType = ITEM_TYPE_APPWIDGET;
        componentName = info.provider;
        previewImage = info.previewImage;
        icon = info.icon;
    }

    /**
     * Rebuilds the item from the same provider info and copies the four span fields only.
     * appWidgetId, boundWidget and bindOptions are not copied, so the copy starts unbound at -1.
     */
    public AppWidgetItemInfo(AppWidgetItemInfo other) {
        this(other.info);
        spanX = other.spanX;
        spanY = other.spanY;
        minSpanX = other.minSpanX;
        minSpanY = other.minSpanY;
    }
}
