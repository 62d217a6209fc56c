/*
 * Allocates an app widget id from the launcher's host and tries to bind it to the item's provider
 * with the given options.
 */
package com.peltarex.launcher;

import android.appwidget.AppWidgetManager;
import android.os.Bundle;

/**
 * Binds a new widget id to the pressed app widget, so it can be placed at once when dragged.
 */
final class BindWidgetRunnable implements Runnable {
    final EditModePagedView view;
    final Bundle options;
    final AppWidgetItemInfo info;

    BindWidgetRunnable(EditModePagedView view, Bundle options, AppWidgetItemInfo info) {
        this.view = view;
        this.options = options;
        this.info = info;
    }

    @Override
    public void run() {
        int id = view.launcher.getAppWidgetHost().allocateAppWidgetId();
        if (AppWidgetManager.getInstance(view.launcher).bindAppWidgetIdIfAllowed(id, info.componentName, options)) {
            view.pendingWidgetId = id;
            view.pendingWidgetState = 1;
        } else {
            // If binding isn't allowed, the new id is deleted so no unbound id stays allocated.
            // The view's pending fields are left unchanged.
            view.launcher.getAppWidgetHost().deleteAppWidgetId(id);
        }
    }
}
