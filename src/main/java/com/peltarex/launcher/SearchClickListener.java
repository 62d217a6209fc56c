/*
 * Opens the system search from the host's context, which must be an Activity, or the cast throws
 * ClassCastException.
 */
package com.peltarex.launcher;

import android.app.Activity;
import android.view.View;

/**
 * The drawer's search button opens the search.
 */
final class SearchClickListener implements View.OnClickListener {
    final AppsCustomizeTabHost host;

    SearchClickListener(AppsCustomizeTabHost host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        ((Activity) host.context).onSearchRequested();
    }
}
