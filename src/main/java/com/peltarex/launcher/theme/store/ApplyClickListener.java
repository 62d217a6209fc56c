/*
 * Calls apply on the cropper activity's image source with the activity's callback each time the
 * bound view is clicked.
 */
package com.peltarex.launcher.theme.store;

import android.view.View;

final class ApplyClickListener implements View.OnClickListener {
	final WallpaperCropperActivity activity;

	ApplyClickListener(WallpaperCropperActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.imageSource.apply(activity.callback);
	}
}
