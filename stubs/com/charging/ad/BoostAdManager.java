// Stand-in for the maker's boost ad manager (an ad service, not rebuilt): one native-ads manager
// for the boost placement, loaded on request and handed out when it holds ads.
package com.charging.ad;

import android.content.Context;

import com.facebook.ads.ao;

public final class BoostAdManager {
	private static BoostAdManager instance;
	private final ao ads;

	private BoostAdManager(Context context) {
		ads = new ao(context, "boost", 1);
		loadAd();
	}

	public static synchronized BoostAdManager getInstance(Context context) {
		if (instance == null) {
			instance = new BoostAdManager(context.getApplicationContext());
		}
		return instance;
	}

	public void loadAd() {
		ads.a(com.facebook.ads.ag.e);
	}

	/** The loaded ads, or null while there are none. */
	public ao getAd() {
		return ads.a() > 0 ? ads : null;
	}
}
