/*
 * Moves MemoryRefreshTask's progress bar in 15 ms steps. It first counts animProgress down to
 * zero. Once targetProgress is set, it counts shownProgress up to the target percent and then
 * shows a toast with the memory released.
 */
package com.peltarex.kkwidget;

import android.widget.Toast;

import com.galaxy.launchernote9.R;

final class ProgressAnimator implements
		Runnable {
	final MemoryRefreshTask	task	;

	ProgressAnimator(final MemoryRefreshTask task) {
		this.task = task;
	}

	@Override
	public final void run() {
		if (task.animProgress > 0) {
			task.animProgress--;
			task.widget.memoryProgress.setProgress(task.animProgress);
			task.widget.memoryProgress.postDelayed(this, 15);
		} else if (task.targetProgress != -1) {
			if (task.shownProgress < Math.round(task.targetProgress * 100)) {
				task.shownProgress++;
				task.widget.memoryProgress.setProgress(task.shownProgress);
				task.widget.memoryProgress.postDelayed(this, 15);
			} else {

				// Each value is shifted to whole megabytes before subtracting. For example,
				// 3,221,225,472 before and 2,147,483,648 after give 3072 - 2048 = 1024.
				long released = (task.previousUsedMemory >> 20)
						- (task.usedMemory >> 20);
				int mb = (int) (released);
				// No change and a rise in used memory both show the nothing-to-release toast.
				if (mb <= 0) {
					Toast
							.makeText(
									task.widget.context,
									R.string.cleaner_widget_toast_have_nothing_to_release,
									Toast.LENGTH_SHORT).show();
				} else {
					Toast
							.makeText(
									task.widget.context,
									task.widget.context
											.getString(
													R.string.cleaner_widget_toast_have_release,
													mb), Toast.LENGTH_SHORT)
							.show();
				}
				task.widget.memoryProgress.removeCallbacks(this);
			}
		}
	}
}
