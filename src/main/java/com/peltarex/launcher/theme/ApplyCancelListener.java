/*
 * Dialog button handler for IconThemeApplyActivity that finishes the activity and does nothing
 * else.
 */
package com.peltarex.launcher.theme;

import android.content.DialogInterface;

/**
 * Closes the apply screen without applying.
 */
final class ApplyCancelListener implements DialogInterface.OnClickListener {
    final IconThemeApplyActivity activity;

    ApplyCancelListener(IconThemeApplyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
