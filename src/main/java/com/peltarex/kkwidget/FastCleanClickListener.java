/*
 * Starts a MemoryRefreshTask only while widget.cleaning is false, so taps that arrive during a
 * clean are ignored.
 */
package com.peltarex.kkwidget;

import android.view.View;

/**
 * The cleaner widget's clean button: one clean at a time.
 */
final class FastCleanClickListener implements View.OnClickListener {
    final MemoryCleanerWidget widget;

    FastCleanClickListener(MemoryCleanerWidget widget) {
        this.widget = widget;
    }

    @Override
    public void onClick(View v) {
        if (!widget.cleaning) {
            new MemoryRefreshTask(widget).execute();
        }
    }
}
