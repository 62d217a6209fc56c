/*
 * View click handler that only finishes ColorThemeConfigActivity.
 */
package com.peltarex.launcher.theme;

import android.view.View;

/**
 * Leaves the colour theme screen without applying.
 */
final class CancelButtonListener implements View.OnClickListener {
    final ColorThemeConfigActivity activity;

    CancelButtonListener(ColorThemeConfigActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
