// Stand-in for the maker's offer library's statistics (an ad service, not rebuilt): writes to the log.
package com.charging.util;

import android.content.Context;
import android.util.Log;

public final class AdStatUtil {
	private AdStatUtil() {
	}

	public static void logEvent(Context context, String event, String value) {
		Log.i("AdStatUtil", event + "=" + value);
	}
}
