/*
 * Cleans memory in the background for MemoryCleanerWidget and animates its bar from the last saved
 * percent down to zero, then up to the new one. onPreExecute loads the saved values, marks the
 * widget as cleaning and posts a ProgressAnimator. doInBackground cleans and measures.
 * onPostExecute updates the texts, sets targetProgress so the animator can climb, and saves the
 * new values.
 */
package com.peltarex.kkwidget;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import com.galaxy.launchernote9.R;
import com.peltarex.cleanupwidget.MemoryInfo;
import com.peltarex.cleanupwidget.SizeFormatter;

final class MemoryRefreshTask extends
		AsyncTask {
	final MemoryCleanerWidget	widget	;

	/**
	 * Used memory saved before this clean, read from RemainMemorySize. The animator subtracts the
	 * new used memory from it to get the amount released.
	 */
	long						previousUsedMemory;
	float						progress	;
	Runnable					animation	;
	int							animProgress;
	int							shownProgress;
	/**
	 * -1 means the clean has not finished. The animator counts up only after onPostExecute
	 * replaces it with the real fraction.
	 */
	float						targetProgress;

	long						totalMemory	;
	long						usedMemory	;

	String						usedText	= "";
	String						freeText	= "";

	MemoryRefreshTask(final MemoryCleanerWidget widget) {
		this.widget = widget;
	}

	@Override
	protected final Object doInBackground(final Object... params) {
		MemoryInfo.cleanMemory(widget.context);

		totalMemory = MemoryInfo.getTotalMemory();

		// As in the widget, used memory is total minus available.
		usedMemory = totalMemory - MemoryInfo.getAvailableMemory(widget.context);

		usedText = SizeFormatter.formatSize(usedMemory);
		freeText = SizeFormatter.formatSize(MemoryInfo.getAvailableMemory(widget.context));

		return 0;
	}

	@Override
	protected final void onPostExecute(final Object result) {
		super.onPostExecute(result);

		if (widget.usedMemView != null) {
			widget.usedMemView.setText(widget.context.getString(
					R.string.cleaner_widget_memory_used, usedText));
		}
		if (widget.lastMemView != null) {
			widget.lastMemView.setText(widget.context.getString(
					R.string.cleaner_widget_memory_free, freeText));
		}

		SharedPreferences pre = widget.context.getSharedPreferences(
				"cleanup_widget_pref", Context.MODE_PRIVATE);

		targetProgress = (float) usedMemory / totalMemory;
		pre.edit().putFloat("progress", targetProgress).commit();

		if (widget.memoryProgress != null && animation != null) {
			widget.memoryProgress.removeCallbacks(animation);
			// The animator stops rescheduling once it reaches zero while the target is still -1,
			// so it is reposted here to resume. Calling removeCallbacks first keeps a single chain
			// running if the countdown is still going.
			widget.memoryProgress.postDelayed(animation, 15);
		}

		pre.edit().putLong("RemainMemorySize", usedMemory).commit();
		widget.cleaning = false;
	}

	@Override
	protected final void onPreExecute() {
		SharedPreferences pre = widget.context.getSharedPreferences(
				"cleanup_widget_pref", Context.MODE_PRIVATE);
		progress = pre.getFloat("progress", 0);
		previousUsedMemory = pre.getLong("RemainMemorySize", 0);

		widget.cleaning = true;
		// The saved fraction becomes the percent the bar counts down from, so 0.75 gives 75.
		animProgress = Math.round(progress * 100);
		shownProgress = 0;
		targetProgress = -1;

		if (widget.memoryProgress != null) {
			animation = new ProgressAnimator(
					this);
			widget.memoryProgress.postDelayed(animation, 300);
		}

		super.onPreExecute();
	}

}
