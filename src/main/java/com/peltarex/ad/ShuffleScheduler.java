/*
 * Lazily created singleton that debounces schedule calls: each one stores the value and restarts a
 * 100 ms timer on LauncherModel's looper, after which ScheduledUpdateTask handles pendingValue.
 */
package com.peltarex.ad;

import android.os.Handler;

import com.peltarex.launcher.LauncherModel;

public class ShuffleScheduler {

	public static final String TAG = ShuffleScheduler.class.getName();

	private static ShuffleScheduler instance;
	private Handler handler;

	private Runnable task;

	String pendingValue = "";

	private ShuffleScheduler() {
		handler = new Handler(LauncherModel.getLooper());

		task = new ScheduledUpdateTask(this);
	}

	public static ShuffleScheduler getInstance() {
		if (instance == null) {
			instance = new ShuffleScheduler();
		}
		return instance;
	}

	public void schedule(String pendingValue) {
		this.pendingValue = pendingValue;
		// only the last value within 100 ms is handled
		handler.removeCallbacks(task);
		// Example: schedule("a") at 0 ms and schedule("b") at 50 ms run the task once, near 150
		// ms, with "b".
		handler.postDelayed(task, 100);
	}
}
