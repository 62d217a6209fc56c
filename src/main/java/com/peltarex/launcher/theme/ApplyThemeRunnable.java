/*
 * Records the chosen theme's name and package from the apply activity as the current theme. It
 * then reads a string named theme_wallpaper from that theme package's own resources and uses its
 * value as the name of a drawable in the same package, which it sets as the wallpaper. Any failure
 * in the wallpaper step is printed and ignored.
 */
package com.peltarex.launcher.theme;

import android.content.Context;
import android.content.res.Resources;

import com.peltarex.launcher.LauncherApplication;
import com.peltarex.launcher.setting.data.SettingsHelper;
import com.peltarex.launcher.util.AppInstallUtil;

final class ApplyThemeRunnable implements Runnable {
	
	ApplyThemeRunnable(IconThemeApplyActivity activity){
		this.activity = activity;
	}

	final IconThemeApplyActivity activity;

	@Override
	public final void run() {
		// The theme settings are written before the wallpaper lookup, so a missing package or
		// resource still leaves the theme selection saved.
		SettingsHelper.setThemeName(activity, activity.appName);
		SettingsHelper.setThemePackage(activity, activity.packageName);
		String packageName = activity.packageName;
		// Apply the wallpaper bundled with the theme package, if it declares one
		try {
			Context context = activity.createPackageContext(packageName, Context.CONTEXT_IGNORE_SECURITY);
			Resources resources = context.getResources();
			// getIdentifier returns 0 when no such resource exists, hence the > 0 check before
			// each lookup.
			int stringId = resources.getIdentifier("theme_wallpaper", "string", packageName);
			if(stringId > 0){
				// The string's value is itself a resource name, resolved here as a drawable in the
				// theme package.
				int drawableId = resources.getIdentifier(resources.getString(stringId), "drawable",packageName);
				if (drawableId > 0) {
					AppInstallUtil.setWallpaper(LauncherApplication.getAppContext(), resources, drawableId);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
