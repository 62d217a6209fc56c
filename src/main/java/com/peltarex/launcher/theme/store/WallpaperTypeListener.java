/*
 * Sets the image source's target size when the wallpaper type changes: one screen for static and
 * two screen widths for scroll, matching what CropRunnable suggests. If ScreenConfig's dimensions
 * are unset it is initialized from the activity. If they are still not positive, the target is
 * left unchanged.
 */
package com.peltarex.launcher.theme.store;

import android.widget.RadioGroup;

import com.galaxy.launchernote9.R;
import com.peltarex.launcher.theme.store.config.ScreenConfig;

final class WallpaperTypeListener implements RadioGroup.OnCheckedChangeListener {
	final WallpaperCropperActivity activity;

	WallpaperTypeListener(WallpaperCropperActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void onCheckedChanged(RadioGroup group, int checkedId) {
		boolean inited = true;
		if (ScreenConfig.screenWidth <= 0 || ScreenConfig.screenHeight <= 0) {
			ScreenConfig.init(activity);
			if (ScreenConfig.screenWidth <= 0 || ScreenConfig.screenHeight <= 0) {
				inited = false;
			}
		}
		
		if (inited){
			if (checkedId == R.id.static_type) {
				activity.imageSource.setTargetSize(ScreenConfig.screenWidth,
						ScreenConfig.screenHeight);
			} else if (checkedId == R.id.scroll_type) {
				activity.imageSource.setTargetSize(ScreenConfig.screenWidth * 2,
						ScreenConfig.screenHeight);
			}
		}
	}
}
