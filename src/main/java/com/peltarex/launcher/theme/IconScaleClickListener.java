/*
 * Opens a dialog with a seek bar for the color theme's icon scale, starting from the stored
 * pref_color_app_icon_scale value. Live text updates go to IconScaleSeekListener and the OK button
 * to IconScaleConfirmListener, each given this listener along with the same text view, or the
 * preferences and seek bar.
 */
package com.peltarex.launcher.theme;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.galaxy.launchernote9.R;

final class IconScaleClickListener implements Preference.OnPreferenceClickListener {

	IconScaleClickListener(ColorThemeConfigActivity activity, Preference preference) {
		this.activity = activity;
		this.preference = preference;
	}

	final ColorThemeConfigActivity activity;
	final Preference preference;

	@Override
	public final boolean onPreferenceClick(Preference p) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		LayoutInflater inflater = activity.getLayoutInflater();
		View view = inflater.inflate(R.layout.preference_seekbar_drawericonsize, null);
		SeekBar seekBar = (SeekBar) view.findViewById(R.id.drawerIconSizeseekBar);
		TextView scaleText = (TextView) view.findViewById(R.id.drawerIconSizetextView);
		SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(activity);
		// Stored as a fraction, so the default 0.85 becomes 85.
		int scalePercent = (int)(sharedPref.getFloat("pref_color_app_icon_scale", 0.85f) * 100);
		scaleText.setText(scalePercent + "%");
		// Seek bar progress maps to a scale starting at 60%, two steps per percent
		seekBar.setProgress((scalePercent - 60) * 2);
		seekBar.setOnSeekBarChangeListener(new IconScaleSeekListener(this, scaleText));

		builder.setTitle(R.string.pref_icon_scale_title).setView(view).setPositiveButton(R.string.confirm, new IconScaleConfirmListener(this, sharedPref, seekBar))
				.setNegativeButton(R.string.cancel, null);
		builder.show();

		// Returning true marks the click as handled.
		return true;
	}
}
