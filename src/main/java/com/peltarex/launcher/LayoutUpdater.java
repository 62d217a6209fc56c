/*
 * Holds the tab host and, when run, asks its tabsContainer for a new layout pass, so it can be
 * posted to run later.
 */
package com.peltarex.launcher;

/**
 * Lays the tab strip out again after its width changed.
 */
final class LayoutUpdater implements Runnable {
    final AppsCustomizeTabHost host;

    LayoutUpdater(AppsCustomizeTabHost host) {
        this.host = host;
    }

    @Override
    public void run() {
        host.tabsContainer.requestLayout();
    }
}
