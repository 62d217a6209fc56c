/*
 * On click, makes the activity's waiting view visible and starts a new thread running
 * CropRunnable, so the bitmap work stays off the UI thread.
 */
package com.peltarex.launcher.theme.store;

import android.view.View;

import com.galaxy.launchernote9.R;

final class CropClickListener implements View.OnClickListener {
	final WallpaperCropperActivity activity;

	CropClickListener(WallpaperCropperActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.findViewById(R.id.watting).setVisibility(View.VISIBLE);
		new Thread(new CropRunnable(this)).start();
	}
}
