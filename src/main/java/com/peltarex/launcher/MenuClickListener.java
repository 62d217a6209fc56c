/*
 * Passes every click on the view it is set on to the tab host's onMenuClick, whichever view was
 * clicked.
 */
package com.peltarex.launcher;

import android.view.View;

/**
 * The drawer's menu button opens its menu.
 */
final class MenuClickListener implements View.OnClickListener {
    final AppsCustomizeTabHost host;

    MenuClickListener(AppsCustomizeTabHost host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        host.onMenuClick();
    }
}
