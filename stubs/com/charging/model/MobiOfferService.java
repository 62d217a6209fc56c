// Stand-in for the maker's offer library (an ad service, not rebuilt): it has no offers to
// refresh.
package com.charging.model;

import android.content.Context;
import android.util.Log;

public final class MobiOfferService {
	private MobiOfferService() {
	}

	public static void refreshOffers(Context context) {
		Log.i("MobiOfferService", "refresh offers");
	}
}
