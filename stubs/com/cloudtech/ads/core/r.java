// Stand-in for the cloudtech ad SDK's ad listener (an ad service, not rebuilt): b(ad) is its
// click callback, written to the log.
package com.cloudtech.ads.core;

import android.util.Log;

public class r {
	public r() {
	}

	public void b(j ad) {
		Log.i("cloudtech", "ad clicked");
	}
}
