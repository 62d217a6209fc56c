package com.peltarex.launcher.setting.pref;

import com.rey.material.widget.Switch;
import com.rey.material.widget.l;

/**
 * Keeps the CheckBoxPreference in sync with its switch widget.
 */
final class SwitchChangeListener implements l {
    final CheckBoxPreference preference;

    SwitchChangeListener(CheckBoxPreference preference) {
        this.preference = preference;
    }

    /**
     * Runs on every switch toggle. A toggle started by onClick() skips callChangeListener, since
     * onClick already asked.
     */
    @Override
    public final void a(Switch switchView, boolean checked) {
        boolean newValue = !preference.isChecked();

        // Re-caches whichever switch fired, in case the row was rebound to another view.
        if (switchView != preference.switchWidget) {
            preference.switchWidget = switchView;
        }

        // If the switch is toggled by onClick(), no need to invoke the callback.
        if (preference.clickInProgress || preference.callChangeListener(newValue)) {
            preference.setChecked(checked);
        } else {
            // A refused change puts the switch back.
            preference.syncSwitchState();
        }

        // Always cleared, so the next toggle is checked by the listener again.
        preference.clickInProgress = false;
    }
}
