/*
 * Removes the finished task from the view's pending loaders first, then hands the loaded data to
 * the view to show on its page.
 */
package com.peltarex.launcher;

/**
 * The main-thread half of a preview load: it shows the previews on their page.
 */
public class PreviewLoadPostCallback {
    final EditModePagedView view;

    public PreviewLoadPostCallback(EditModePagedView view) {
        this.view = view;
    }

    void run(PageLoadTask task, PageLoadData data) {
        view.pendingLoaders.remove(task);
        EditModePagedView.onSyncWidgetPageItems(view, data);
    }
}
