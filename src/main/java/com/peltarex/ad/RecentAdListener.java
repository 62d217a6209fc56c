/*
 * Completion listener for RecentAdManager's request: a() marks LOADED and stores
 * pref_fb_ad_recent_suc_time, which getAd uses for expiry; a(h) logs adError.b() and marks FAILED.
 * It logs no events.
 */
package com.peltarex.ad;

import android.content.Context;
import android.util.Log;

final class RecentAdListener implements com.facebook.ads.ar {
		final Context context;
		final RecentAdManager manager;
	RecentAdListener(RecentAdManager recentAdManager, Context context) {
		this.manager = recentAdManager;
		this.context = context;
	}

		@Override
		public void a() {
			manager.state = RecentAdState.LOADED;
			context.getSharedPreferences("charging_version_name",
					Context.MODE_MULTI_PROCESS)
					.edit()
					.putLong("pref_fb_ad_recent_suc_time",
							System.currentTimeMillis()).apply();
		}

		@Override
		public void a(com.facebook.ads.h adError) {
			Log.e(RecentAdManager.TAG, "onAdError Recent " + adError.b());
			manager.state = RecentAdState.FAILED;
		}
	}
