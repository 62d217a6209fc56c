package com.peltarex.common;

import android.content.Context;
import android.util.Log;

/**
 * Writes each analytics event with its value to the log.
 */
public final class EventLogger {
	private static final String TAG = "EventLogger";

	private EventLogger() {
	}

	public static void logEvent(Context context, String event, String value) {
		Log.i(TAG, event + "=" + value);
	}
}
