// Stand-in for the maker's install tracker (an ad service, not rebuilt): each added package is
// written to the log.
package com.charging.report;

import android.content.Context;
import android.util.Log;

public final class InstallTracker {
	private static InstallTracker instance;

	public static synchronized InstallTracker getInstance(Context context) {
		if (instance == null) {
			instance = new InstallTracker();
		}
		return instance;
	}

	public void onPackageAdded(String packageName) {
		Log.i("InstallTracker", "added " + packageName);
	}
}
