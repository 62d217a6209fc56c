/*
 * Seek bar listener that writes the current scale as text while the bar moves; the confirm handler
 * uses the same percent mapping, so the shown and stored values agree.
 */
package com.peltarex.launcher.theme;

import android.widget.SeekBar;
import android.widget.TextView;

/**
 * Shows the scale the seek bar stands at: 60% plus half a percent a step.
 */
final class IconScaleSeekListener implements SeekBar.OnSeekBarChangeListener {
    final IconScaleClickListener listener;
    final TextView scaleText;

    IconScaleSeekListener(IconScaleClickListener listener, TextView scaleText) {
        this.listener = listener;
        this.scaleText = scaleText;
    }

    static int percent(int progress) {
        // Integer division drops the odd step: progress 81 gives 60 + 40 = 100.
        return 60 + progress / 2;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        scaleText.setText(percent(progress) + "%");
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
