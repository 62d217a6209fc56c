/*
 * Sleeps sleepMs on the calling thread, then loads the page's previews unless the task was
 * cancelled during the wait. An interrupt during the sleep ends the call without loading.
 */
package com.peltarex.launcher;

/**
 * The background half of a preview load: it waits its turn, then makes the previews.
 */
public class PreviewLoadBackgroundCallback {
    final EditModePagedView view;
    final int sleepMs;

    public PreviewLoadBackgroundCallback(EditModePagedView view, int sleepMs) {
        this.view = view;
        this.sleepMs = sleepMs;
    }

    void run(PageLoadTask task, PageLoadData data) {
        try {
            // A sleepMs of zero loads without delay.
            Thread.sleep(sleepMs);
        } catch (InterruptedException e) {
            return;
        }
        if (!task.isCancelled()) {
            EditModePagedView.loadWidgetPreviewsInBackground(view, task, data);
        }
    }
}
