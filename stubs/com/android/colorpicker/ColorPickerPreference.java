// Stand-in for the outside colour picker preference: a() opens a dialog of colour swatches, and
// the picked colour goes to the change listener. a(int) sets the colour first ticked; a(boolean)
// and b(boolean) are the picker's display flags.
package com.android.colorpicker;

import android.app.AlertDialog;
import android.content.Context;
import android.preference.Preference;

public class ColorPickerPreference extends Preference {
	private static final int[] SWATCHES = { 0xFF000000, 0xFFFFFFFF, 0xFFE53935, 0xFFFB8C00, 0xFFFDD835,
			0xFF43A047, 0xFF1E88E5, 0xFF8E24AA };
	private static final String[] NAMES = { "Black", "White", "Red", "Orange", "Yellow", "Green", "Blue",
			"Purple" };
	private int color;

	public ColorPickerPreference(Context context) {
		super(context);
	}

	public void a(boolean showAlpha) {
	}

	public void b(boolean showHex) {
	}

	public void a(int color) {
		this.color = color;
	}

	public void a() {
		int checked = -1;
		for (int i = 0; i < SWATCHES.length; i++) {
			if (SWATCHES[i] == color) {
				checked = i;
			}
		}
		new AlertDialog.Builder(getContext()).setSingleChoiceItems(NAMES, checked, (dialog, which) -> {
			dialog.dismiss();
			if (callChangeListener(SWATCHES[which])) {
				color = SWATCHES[which];
			}
		}).show();
	}
}
