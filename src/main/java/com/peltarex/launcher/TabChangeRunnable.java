/*
 * Switches the drawer to one tab, then updates its tab bar, ruler and apps pages in that order.
 */
package com.peltarex.launcher;

/**
 * Moves the drawer to the chosen tab, fading its content in over duration.
 */
final class TabChangeRunnable implements Runnable {
    final AppsCustomizeTabHost host;
    final AppsTab tab;
    final int duration;

    TabChangeRunnable(AppsCustomizeTabHost host, AppsTab tab, int duration) {
        this.host = host;
        this.tab = tab;
        this.duration = duration;
    }

    @Override
    public void run() {
        host.showTab(tab);
        host.updateTabContainer(tab);
        host.updateRulerForTab(tab);
        host.appsPagedView.updateCurrentTab();
        // Alpha drops to zero first, so the fade always starts from invisible even if the content
        // was showing; duration is in milliseconds.
        host.contentLayout.setAlpha(0f);
        host.contentLayout.animate().alpha(1f).setDuration(duration);
    }
}
