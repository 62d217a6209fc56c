/*
 * Callback the icon theme picker calls with the chosen entry.
 */
package com.peltarex.launcher.theme;

/**
 * Told which entry of the icon theme picker was chosen.
 */
public interface ThemeSelectionCallback {
    void onThemeSelected(ThemeItem item);
}
