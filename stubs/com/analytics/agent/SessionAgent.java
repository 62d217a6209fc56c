// Stand-in for the outside analytics session agent: each pause and resume is written to the log.
package com.analytics.agent;

import android.app.Activity;
import android.util.Log;

public final class SessionAgent {
	private SessionAgent() {
	}

	public static void onResume(Activity activity) {
		Log.i("SessionAgent", "resume " + activity.getClass().getSimpleName());
	}

	public static void onPause(Activity activity) {
		Log.i("SessionAgent", "pause " + activity.getClass().getSimpleName());
	}
}
