/*
 * Handles the OK button of the color theme screen. It always broadcasts a color theme setting
 * change. Only if a preference changed or a pending unlock was consumed does it record the color
 * theme as the current theme and report RESULT_OK, and then it finishes the screen.
 */
package com.peltarex.launcher.theme;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.galaxy.launchernote9.R;
import com.peltarex.launcher.setting.data.SettingsHelper;

final class ThemeApplyClickListener implements View.OnClickListener {
	
	ThemeApplyClickListener(ColorThemeConfigActivity activity){
		this.activity = activity;
	}
	final ColorThemeConfigActivity activity;
	
	@Override
	public final void onClick(View v) {
		Intent intent = new Intent("com.peltarex.launcher.ACTION_COLOR_THEME_SETTING");
		intent.putExtra("EXTRA_PREF_CHANGE", true);
		activity.sendBroadcast(intent);
		
		// With no edits and no unlock, the activity finishes without setting a result and the
		// stored theme stays as it was.
		if (activity.prefChanged || activity.premiumUnlocked) {
			SettingsHelper.setThemePackage(activity, "com.peltarex.launcher.colortheme");
			SettingsHelper.setThemeName(activity, activity.getResources().getString(R.string.android_color_theme));
			activity.setResult(Activity.RESULT_OK);
		}
		activity.finish();
	}
}
