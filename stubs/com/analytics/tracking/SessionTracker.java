// Stand-in for the outside analytics session tracker: each pause and resume is written to the log.
package com.analytics.tracking;

import android.app.Activity;
import android.util.Log;

public final class SessionTracker {
	private SessionTracker() {
	}

	public static void onResume(Activity activity) {
		Log.i("SessionTracker", "resume " + activity.getClass().getSimpleName());
	}

	public static void onPause(Activity activity) {
		Log.i("SessionTracker", "pause " + activity.getClass().getSimpleName());
	}
}
