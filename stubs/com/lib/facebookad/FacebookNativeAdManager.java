// Stand-in for the maker's shared native-ad manager (an ad service, not rebuilt): one ads manager
// for the recent-apps placement, loaded once and handed out when it holds ads.
package com.lib.facebookad;

import android.content.Context;

import com.facebook.ads.ao;
import com.lib.ch.ChargingVersionService;

public final class FacebookNativeAdManager {
	private static FacebookNativeAdManager instance;
	private final ao ads;

	private FacebookNativeAdManager(Context context) {
		ads = new ao(context, ChargingVersionService.getRecentFBPid(context), 2);
		ads.a(com.facebook.ads.ag.e);
	}

	public static synchronized FacebookNativeAdManager getInstance(Context context) {
		if (instance == null) {
			instance = new FacebookNativeAdManager(context.getApplicationContext());
		}
		return instance;
	}

	/** The loaded ads manager, or null while it holds none. */
	public ao getAd() {
		return ads.a() > 0 ? ads : null;
	}
}
