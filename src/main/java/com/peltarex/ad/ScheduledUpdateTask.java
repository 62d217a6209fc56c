/*
 * Runnable posted by ShuffleScheduler; it reads pendingValue when it runs, not when posted, so the
 * latest value passed to schedule goes to AppInstallUtil.handlePending.
 */
package com.peltarex.ad;

import android.content.Context;

import com.peltarex.launcher.LauncherApplication;
import com.peltarex.launcher.util.AppInstallUtil;

final class ScheduledUpdateTask implements Runnable {
	final ShuffleScheduler scheduler;

	ScheduledUpdateTask(ShuffleScheduler shuffleScheduler) {
		scheduler = shuffleScheduler;
	}

	@Override
	public void run() {
 		Context context = LauncherApplication.getAppContext();
 		AppInstallUtil.handlePending(context, scheduler.pendingValue);
 	}
}
