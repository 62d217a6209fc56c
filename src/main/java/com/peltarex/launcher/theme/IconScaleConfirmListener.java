/*
 * Dialog confirm handler that turns the seek bar's position into a percentage with
 * IconScaleSeekListener.percent, saves it and updates the summary of the preference held by the
 * IconScaleClickListener.
 */
package com.peltarex.launcher.theme;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.widget.SeekBar;

/**
 * Stores the chosen icon scale and shows it as the preference's summary.
 */
final class IconScaleConfirmListener implements DialogInterface.OnClickListener {
    final IconScaleClickListener listener;
    final SharedPreferences prefs;
    final SeekBar seekBar;

    IconScaleConfirmListener(IconScaleClickListener listener, SharedPreferences prefs, SeekBar seekBar) {
        this.listener = listener;
        this.prefs = prefs;
        this.seekBar = seekBar;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        int percent = IconScaleSeekListener.percent(seekBar.getProgress());
        // Stored as a fraction: progress 80 gives 100% and 1.0f, progress 0 gives 60% and 0.6f.
        prefs.edit().putFloat("pref_color_app_icon_scale", percent / 100f).apply();
        listener.preference.setSummary(percent + "%");
    }
}
