/*
 * Moves ChargingPopupAdManager's state out of LOADING when its ao request reports back. On a() it
 * marks LOADED, stores the success time that getAd later compares with the refresh interval, and
 * logs "succ"; on a(h) it logs adError.b(), marks FAILED and logs the string form of adError.a().
 */
package com.peltarex.ad;

import android.content.Context;
import android.util.Log;

import com.peltarex.stats.EventLogger;

final class ChargingAdListener implements com.facebook.ads.ar {
		final Context context;
		final ChargingPopupAdManager manager;

	ChargingAdListener(ChargingPopupAdManager chargingPopupAdManager, Context context) {
		this.manager = chargingPopupAdManager;
 		this.context = context;
	}

		@Override
		public void a() {
			manager.state = ChargingAdState.LOADED;
			context.getSharedPreferences("charging_version_name", Context.MODE_MULTI_PROCESS)
					.edit()
					.putLong("pref_fb_ad_charigng_popup_suc_time",
							System.currentTimeMillis()).apply();
 			EventLogger.logEvent(context, "new_pop_fb_req_enterpid_respone_code_para", "succ");
		}

		@Override
		public void a(com.facebook.ads.h adError) {
			Log.e(ChargingPopupAdManager.TAG,
					"onAdError charigng popup " + adError.b());
			manager.state = ChargingAdState.FAILED;
			EventLogger.logEvent(context, "new_pop_fb_req_enterpid_respone_code_para", adError.a()+"");
 		}
	}
