/*
 * Runs as a page's layout callback, using the cell size measured for that page.
 */
package com.peltarex.launcher;

import java.util.ArrayList;

/**
 * Once a widget page is laid out, loads its previews: at once for the page asked for
 * immediately, else through a background task.
 */
final class WidgetPageLayoutRunnable implements Runnable {
    final EditModePagedView view;
    final int cellWidth;
    final int cellHeight;
    final boolean immediate;
    final int page;
    final ArrayList<Object> items;

    WidgetPageLayoutRunnable(EditModePagedView view, int cellWidth, int cellHeight, WidgetPage layout,
            boolean immediate, int page, ArrayList<Object> items) {
        this.view = view;
        this.cellWidth = cellWidth;
        this.cellHeight = cellHeight;
        this.immediate = immediate;
        this.page = page;
        this.items = items;
    }

    @Override
    public void run() {
        if (immediate) {
            // The immediate path loads on the calling thread with no task, so no cancellation can
            // stop it, and shows the result before returning.
            PageLoadData data = new PageLoadData(page, items, cellWidth, cellHeight, null, null, view.previewRenderer);
            EditModePagedView.loadWidgetPreviewsInBackground(view, null, data);
            EditModePagedView.onSyncWidgetPageItems(view, data);
        } else {
            // Otherwise the load is queued as a task with the same page, items and cell size.
            EditModePagedView.prepareLoadWidgetPreviewsTask(view, page, items, cellWidth, cellHeight);
        }
    }
}
