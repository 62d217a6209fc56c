/*
 * Callbacks for the drawer's show and hide, each given the launcher and whether a folder is open.
 * The show and hide calls also say whether they animate.
 */
package com.peltarex.launcher;

/**
 * Told as the launcher shows and hides the drawer.
 */
public interface DrawerCallbacks {
    void onLauncherShowStart(Launcher launcher, boolean isFolderShowing);

    void onDrawerShow(Launcher launcher, boolean isFolderShowing, boolean animated);

    void onDrawerHide(Launcher launcher, boolean isFolderShowing, boolean animated);
}
