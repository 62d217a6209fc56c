/*
 * Runs the data's background callback on the AsyncTask worker and its post callback on the main
 * thread; a cancelled task skips the post callback and goes to onCancelled, which recycles the
 * previews through cleanup.
 */
package com.peltarex.launcher;

import android.os.AsyncTask;

/**
 * Makes a page's previews in the background and applies them on the main thread.
 */
public class PageLoadTask extends AsyncTask<PageLoadData, Void, PageLoadData> {
    public final int page;
    public int threadPriority;

    public PageLoadTask(int page, PageLoadDataType dataType) {
        this.page = page;
    }

    @Override
    protected PageLoadData doInBackground(PageLoadData... params) {
        PageLoadData data = params[0];
        // A task cancelled before it starts skips preview generation but still returns the data,
        // so onCancelled receives it for cleanup.
        if (!isCancelled()) {
            data.backgroundCallback.run(this, data);
        }
        return data;
    }

    @Override
    protected void onPostExecute(PageLoadData data) {
        data.postCallback.run(this, data);
    }

    @Override
    protected void onCancelled(PageLoadData data) {
        if (data != null) {
            data.cleanup(true);
        }
    }
}
