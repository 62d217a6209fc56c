/*
 * Runs after a widget id is bound. While the view's pending widget state is still 1, it creates
 * the host view for pendingWidgetId, keeps it on the item info as boundWidget, adds it invisible
 * to the drag layer and moves the state to 2.
 */
package com.peltarex.launcher;

import android.appwidget.AppWidgetHostView;
import android.appwidget.AppWidgetProviderInfo;
import android.view.View;

/**
 * Makes the bound widget's view, hidden in the drag layer until it is dropped.
 */
final class InflateWidgetRunnable implements Runnable {
    final EditModePagedView view;
    final AppWidgetProviderInfo providerInfo;
    final AppWidgetItemInfo info;

    InflateWidgetRunnable(EditModePagedView view, AppWidgetProviderInfo providerInfo, AppWidgetItemInfo info) {
        this.view = view;
        this.providerInfo = providerInfo;
        this.info = info;
    }

    @Override
    public void run() {
        // Any other state leaves everything as it is, so a second run of the same runnable does
        // nothing.
        if (view.pendingWidgetState != 1) {
            return;
        }
        AppWidgetHostView hostView = view.launcher.getAppWidgetHost().createView(view.launcher,
                view.pendingWidgetId, providerInfo);
        hostView.setVisibility(View.INVISIBLE);
        info.boundWidget = hostView;
        view.launcher.getDragLayer().addView(hostView);
        view.pendingWidgetState = 2;
    }
}
