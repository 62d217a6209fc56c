package com.peltarex.launcher.theme;

import android.content.Context;
import android.content.res.Resources;

import com.peltarex.launcher.LauncherApplication;
import com.peltarex.launcher.setting.data.SettingsHelper;
import com.peltarex.launcher.util.AppInstallUtil;

final class ApplyThemeRunnable implements Runnable {
	
	ApplyThemeRunnable(IconThemeApplyActivity iconthemeapplyactivity){
		activity = iconthemeapplyactivity;
	}

	final IconThemeApplyActivity activity;

	@Override
	public final void run() {
		SettingsHelper.setThemeName(activity, activity.appName);
		SettingsHelper.setThemePackage(activity, activity.packageName);
		String packageName = activity.packageName;
		// Apply the wallpaper bundled with the theme package, if it declares one
		try {
			Context context = activity.createPackageContext(packageName, Context.CONTEXT_IGNORE_SECURITY);
			Resources resources = context.getResources();
			int stringId;
			stringId=resources.getIdentifier("theme_wallpaper", "string", packageName);
			if(stringId > 0){
				int drawbaleId = resources.getIdentifier(resources.getString(stringId), "drawable",packageName);
				if (drawbaleId > 0) {
					AppInstallUtil.setWallpaper(LauncherApplication.getAppContext(), resources, drawbaleId);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return;
	}
}
