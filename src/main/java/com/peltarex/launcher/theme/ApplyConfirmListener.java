/*
 * Dialog button handler for IconThemeApplyActivity that triggers the theme apply and then closes
 * the screen.
 */
package com.peltarex.launcher.theme;

import android.content.DialogInterface;

/**
 * Applies the icon theme, then closes the apply screen.
 */
final class ApplyConfirmListener implements DialogInterface.OnClickListener {
    final IconThemeApplyActivity activity;

    ApplyConfirmListener(IconThemeApplyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Runs before finish, while the activity is still open.
        activity.applyThemeDelayed();
        activity.finish();
    }
}
