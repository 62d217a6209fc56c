/*
 * Static helpers that write analytics events to the Android log under one tag. The context
 * argument is never read, and the value form joins event and value with an equals sign.
 */
package com.peltarex.stats;

import android.content.Context;
import android.util.Log;

/**
 * Writes each analytics event, with its value when it has one, to the log.
 */
public final class EventLogger {
	private static final String TAG = "EventLogger";

	private EventLogger() {
	}

	public static void logEvent(Context context, String event) {
		Log.i(TAG, event);
	}

	public static void logEvent(Context context, String event, String value) {
		Log.i(TAG, event + "=" + value);
	}

	/**
	 * Gives the same output as the three-argument logEvent; for example, event "a" with value "b"
	 * logs "a=b".
	 */
	public static void logEventWithValue(Context context, String event, String value) {
		logEvent(context, event, value);
	}
}
