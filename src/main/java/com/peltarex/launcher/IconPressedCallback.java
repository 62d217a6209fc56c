/*
 * Callback for a press on a PagedViewIcon, passing the icon itself.
 */
package com.peltarex.launcher;

/**
 * Told when a page icon is pressed.
 */
public interface IconPressedCallback {
    void iconPressed(PagedViewIcon icon);
}
