/*
 * Returns the same AppsCustomizePagedView for every tag, so all tabs share one view and its
 * content type decides what is shown.
 */
package com.peltarex.launcher;

import android.view.View;
import android.widget.TabHost;

/**
 * Every drawer tab shows the one apps paged view.
 */
final class AppsTabContentFactory implements TabHost.TabContentFactory {
    final AppsCustomizePagedView pagedView;

    AppsTabContentFactory(AppsCustomizeTabHost host, AppsCustomizePagedView pagedView) {
        this.pagedView = pagedView;
    }

    @Override
    public View createTabContent(String tag) {
        return pagedView;
    }
}
