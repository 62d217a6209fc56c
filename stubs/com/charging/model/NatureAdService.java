// Stand-in for the maker's offer library's report of natural installs (an ad service, not
// rebuilt): each report is written to the log.
package com.charging.model;

import android.content.Context;
import android.util.Log;

public final class NatureAdService {
	private NatureAdService() {
	}

	public static void reportInstall(Context context, String packageName, String yCode, String mCode) {
		Log.i("NatureAdService", "install " + packageName + " " + yCode + " " + mCode);
	}
}
