/*
 * Reads the font preferences from the default SharedPreferences on every call and builds a
 * Typeface from the stored family name and style.
 */
package com.peltarex.launcher.settings;

import android.content.Context;
import android.graphics.Typeface;
import android.preference.PreferenceManager;

/**
 * The launcher's font setting: a font family name, or none for the system font.
 */
public final class FontSettings {
    private FontSettings() {
    }

    /** The chosen font, or null when none is chosen. */
    public static Typeface getTypeface(Context context) {
        String family = PreferenceManager.getDefaultSharedPreferences(context).getString("pref_font", null);
        // With no family stored the result is null; otherwise the style from getTypefaceStyle,
        // NORMAL by default, is applied to the family.
        return family == null ? null : Typeface.create(family, getTypefaceStyle(context));
    }

    public static int getTypefaceStyle(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt("pref_font_style", Typeface.NORMAL);
    }
}
