/*
 * Runs on the thread started by CropClickListener. It takes the bitmap from the activity's image
 * source and suggests wallpaper dimensions based on the checked type. It then prepares the bitmap,
 * gives it to the crop view, returns RESULT_OK with an "order" extra of "finish", and finishes the
 * activity. Any exception sends message 1001 to the activity's handler instead, the code
 * WallpaperCropperHandler treats as a failure.
 */
package com.peltarex.launcher.theme.store;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PointF;

import com.galaxy.launchernote9.R;
import com.peltarex.stats.EventLogger;
import com.peltarex.launcher.theme.store.config.ScreenConfig;
import com.peltarex.launcher.util.WallpaperUtil;

import java.io.IOException;

final class CropRunnable implements Runnable {
	final CropClickListener listener;

	CropRunnable(CropClickListener listener) {
		super();
		this.listener = listener;
	}

	@Override
	public final void run() {
		try {
			final Bitmap croppedBitmap = listener.activity.imageSource
					.getBitmap();
			// Static suggests one screen and scroll suggests twice the width, e.g. 1080x1920
			// becomes 2160x1920 for scroll. With neither button checked, no size is suggested and
			// the crop still goes ahead.
			switch (listener.activity.typeGroup.getCheckedRadioButtonId()) {
			case R.id.static_type:
				listener.activity.cropView.suggestDesiredDimensions(
						ScreenConfig.screenWidth, ScreenConfig.screenHeight);
				WallpaperUtil.setSuggestedSize(listener.activity.getApplicationContext(), new PointF(ScreenConfig.screenWidth, ScreenConfig.screenHeight));
				break;
			case R.id.scroll_type:
				listener.activity.cropView.suggestDesiredDimensions(
						ScreenConfig.screenWidth * 2, ScreenConfig.screenHeight);
				WallpaperUtil.setSuggestedSize(listener.activity.getApplicationContext(), new PointF(ScreenConfig.screenWidth * 2, ScreenConfig.screenHeight));
				break;
			}

			final Bitmap preparedBitmap = WallpaperCropperActivity
					.prepareBitmap(croppedBitmap);
			listener.activity.cropView.setBitmap(preparedBitmap);
			WallpaperCropperActivity.updateCropState(listener.activity,
					listener.activity.progressDialog, false);
			final Intent result = new Intent();
			result.putExtra("order", "finish");
			listener.activity.setResult(Activity.RESULT_OK, result);
			listener.activity.finish();
		} catch (IOException e) {
			e.printStackTrace();
			// The failure message is only sent when the activity has a handler; otherwise the
			// failure goes unreported.
			if (listener.activity.handler != null) {
				listener.activity.handler.sendEmptyMessage(1001);
			}
		} catch (Exception e) {
			if (listener.activity.handler != null) {
				listener.activity.handler.sendEmptyMessage(1001);
			}
		}
		// Sits after the try block, so the event is logged whether the crop succeeded or failed.
		EventLogger.logEvent(listener.activity.getApplicationContext(),
				"KKPlay", "cropWallpaper");
	}

}
