/*
 * Records in the given preferences that the intro was seen. which is not checked, so any button
 * this listener is set on marks it.
 */
package com.peltarex.launcher;

import android.content.DialogInterface;
import android.content.SharedPreferences;

/**
 * The super folder's intro is shown once: "got it" marks it seen.
 */
final class SuperFolderIntroListener implements DialogInterface.OnClickListener {
    final EditModePagedView view;
    final SharedPreferences prefs;

    SuperFolderIntroListener(EditModePagedView view, SharedPreferences prefs) {
        this.view = view;
        this.prefs = prefs;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // apply returns at once and writes to disk in the background.
        prefs.edit().putBoolean("KEY_EVER_INTRO_SUPER_FOLDER", true).apply();
    }
}
