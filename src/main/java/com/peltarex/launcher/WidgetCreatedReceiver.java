/*
 * On any broadcast it receives, places the preset the view left pending, if there is one.
 */
package com.peltarex.launcher;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * A widget's setup screen confirmed: the preset waiting for it goes on the current screen.
 */
final class WidgetCreatedReceiver extends BroadcastReceiver {
    final EditModePagedView view;

    WidgetCreatedReceiver(EditModePagedView view) {
        this.view = view;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        PresetItemInfo pending = view.pendingWidgetTag;
        if (pending != null) {
            // Cleared before placing, so a repeated broadcast finds nothing and the preset is not
            // placed twice.
            view.pendingWidgetTag = null;
            EditModePagedView.placePresetWidget(view, pending.presetWidget, pending, null);
        }
    }
}
