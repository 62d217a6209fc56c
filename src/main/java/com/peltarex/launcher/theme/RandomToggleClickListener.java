/*
 * Preference click listener that ties the colour entry's enabled state to the random checkbox it
 * is attached to.
 */
package com.peltarex.launcher.theme;

import android.preference.CheckBoxPreference;
import android.preference.Preference;

/**
 * A random colour leaves no colour to choose: the colour entry is enabled only while random is off.
 */
final class RandomToggleClickListener implements Preference.OnPreferenceClickListener {
    final ColorThemeConfigActivity activity;
    final Preference color;

    RandomToggleClickListener(ColorThemeConfigActivity activity, Preference color) {
        this.activity = activity;
        this.color = color;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        // The checkbox has already toggled by the time the click listener runs, so a box just
        // checked disables the colour entry.
        color.setEnabled(!((CheckBoxPreference) preference).isChecked());
        return true;
    }
}
