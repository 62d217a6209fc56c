/*
 * Receives the drawer's alpha as it fades and the menu item that is picked.
 */
package com.peltarex.launcher;

import com.peltarex.launcher.widget.MenuItem2;

/**
 * Told of the drawer's fade and of a choice in its menu.
 */
public interface DrawerLayoutListener {
    void onAlphaChanged(float alpha);

    void onMenuItemClick(MenuItem2 item);
}
