// Stand-in for the maker's offer library's report of installs that came from an offer (an ad service, not
// rebuilt): each report is written to the log.
package com.charging.util;

import android.content.Context;
import android.util.Log;

public final class PreLoadService {
	private PreLoadService() {
	}

	public static void reportInstall(Context context, String packageName, String yCode, String mCode) {
		Log.i("PreLoadService", "install " + packageName + " " + yCode + " " + mCode);
	}
}
