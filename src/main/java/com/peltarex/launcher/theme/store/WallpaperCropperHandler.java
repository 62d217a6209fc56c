/*
 * Handles messages on the looper of the thread that created it. Message 1001, which CropRunnable
 * sends on failure, hides the waiting view and shows a short failure toast. Every message then
 * goes to the default handling.
 */
package com.peltarex.launcher.theme.store;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.galaxy.launchernote9.R;

final class WallpaperCropperHandler extends Handler {
	final WallpaperCropperActivity activity;

	WallpaperCropperHandler(WallpaperCropperActivity activity) {
		super();
		this.activity = activity;
	}
	
	@Override
	public final void handleMessage(Message msg){
		if (msg.what == 1001){
			this.activity.findViewById(R.id.watting).setVisibility(View.INVISIBLE);
			Toast.makeText(activity.getApplicationContext(), R.string.error_set_wallpaper_fail, Toast.LENGTH_SHORT).show();
		}
		super.handleMessage(msg);
	}
}
