/*
 * Shows a dialog of system settings pages and adds the chosen one as a desktop shortcut on the
 * workspace page being shown or scrolled to. The chosen page's action is resolved to an activity
 * and placed in a free cell. A page with no handler, or a full screen, ends in a message instead.
 */
package com.peltarex.launcher.util;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.provider.Settings;
import android.widget.Toast;

import com.galaxy.launchernote9.R;
import com.peltarex.launcher.BaseItemInfo;
import com.peltarex.launcher.CellLayout;
import com.peltarex.launcher.Launcher;
import com.peltarex.launcher.Workspace;

/**
 * The settings shortcuts: a list of system settings pages, one of which becomes a shortcut on
 * the current screen.
 */
public final class SettingsSummaryParser {
    /**
     * Indexed by the dialog's which, so the order must match the R.array.settings_shortcut_titles
     * entries one for one.
     */
    private static final String[] ACTIONS = { Settings.ACTION_WIFI_SETTINGS, Settings.ACTION_BLUETOOTH_SETTINGS,
            Settings.ACTION_DISPLAY_SETTINGS, Settings.ACTION_SOUND_SETTINGS, Settings.ACTION_BATTERY_SAVER_SETTINGS,
            Settings.ACTION_APPLICATION_SETTINGS };

    private SettingsSummaryParser() {
    }

    public static void showShortcutDialog(Launcher launcher, Workspace workspace) {
        new AlertDialog.Builder(launcher, R.style.HoloLightAlertDialog)
                .setTitle(R.string.preset_settings_shortcut)
                .setItems(R.array.settings_shortcut_titles, (dialog, which) -> {
                    // Resolving gives the concrete activity, so the shortcut stores an explicit
                    // component rather than the action.
                    ResolveInfo target = launcher.getPackageManager().resolveActivity(new Intent(ACTIONS[which]), 0);
                    // Uses the destination page, so a tap during a page scroll lands on the page
                    // being scrolled to.
                    CellLayout layout = (CellLayout) workspace.getChildAt(workspace.getDestinationPage());
                    int[] cell = new int[2];
                    // The handler check comes before the space check, so a missing settings page
                    // reports that even on a full screen.
                    if (target == null) {
                        Toast.makeText(launcher, R.string.activity_not_found, Toast.LENGTH_SHORT).show();
                    } else if (!layout.findVacantCell(cell, 1)) {
                        launcher.showOutOfSpaceMessage(false);
                    } else {
                        launcher.addAppShortcut(new Intent().setComponent(new ComponentName(
                                target.activityInfo.packageName, target.activityInfo.name)),
                                BaseItemInfo.CONTAINER_DESKTOP, workspace.getIdForScreen(layout), cell[0], cell[1]);
                    }
                }).show();
    }
}
