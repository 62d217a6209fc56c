/*
 * Runs a memory clean off the main thread, measures how much available memory changed, and then
 * opens ClearAdDialogActivity with the result. doInBackground fills the shared intent with a sweep
 * angle and a message. onPostExecute, on the main thread, broadcasts BoostWidget's update action
 * to this package and then starts the activity with that intent.
 */
package com.peltarex.kkwidget;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.galaxy.launchernote9.R;
import com.peltarex.cleanupwidget.MemoryInfo;

final class CleanResultTask extends
		AsyncTask {
	/**
	 * Filled in doInBackground and started in onPostExecute, so it carries the result from the
	 * background step to the main thread.
	 */
	private Intent				intent	= new Intent();
	final Context				context	;

	CleanResultTask(final Context context) {
		this.context = context;
	}

	@Override
	protected final Object doInBackground(final Object... params) {
		long memRemain = MemoryInfo.getAvailableMemory(context);
		long memTotal = MemoryInfo.getTotalMemory();

		MemoryInfo.cleanMemory(context);
		long memNow = MemoryInfo.getAvailableMemory(context);
		long delta = memNow - memRemain;

		// Fraction of memory still in use after the clean. With 4096 MB total and 1024 MB
		// available it is 0.75, which gives a 270 degree sweep.
		float finished = (float) (memTotal - memNow) / memTotal;

		intent.putExtra("sweepAngle", finished * 360);

		// Shifting right by 20 divides by 1,048,576 and drops the remainder, so a delta of
		// 5,242,880 gives 5.
		int mb = (int) (Math.abs(delta) >> 20);

		String msg;
		// No change and a drop in available memory both take the nothing-to-release message.
		if (delta > 0) {
			msg = context.getString(R.string.cleaner_widget_toast_have_release,
					mb);
		} else {
			msg = context.getResources().getString(
					R.string.cleaner_widget_toast_have_nothing_to_release);
		}

		intent.putExtra("message", msg);
		intent.setClass(context, ClearAdDialogActivity.class);
		intent.putExtra("extra_charging_ad", true);
		// NEW_TASK is required when startActivity is called on a Context that may not be an
		// Activity.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		return null;
	}

	@Override
	protected final void onPostExecute(final Object result) {
		super.onPostExecute(result);
		context.sendBroadcast(new Intent(BoostWidget.ACTION_UPDATE).setPackage(context.getPackageName()));
		context.startActivity(intent);
	}

}
