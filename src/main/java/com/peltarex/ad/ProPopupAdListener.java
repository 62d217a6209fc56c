/*
 * Reports the outcome of ProPopupAdManager's ao request. a() sets LOADED, stores
 * pref_fb_ad_pro_popup_suc_time for getAd's expiry check and logs "succ"; a(h) logs adError.b(),
 * sets FAILED and logs adError.a() as a string, after which the next getAd may request again.
 */
package com.peltarex.ad;

import android.content.Context;
import android.util.Log;

import com.peltarex.stats.EventLogger;

final class ProPopupAdListener implements com.facebook.ads.ar {
		final Context context;
		final ProPopupAdManager manager;
	ProPopupAdListener(ProPopupAdManager proPopupAdManager, Context context) {
		this.manager = proPopupAdManager;
		this.context = context;
	}

		@Override
		public void a() {
			manager.state = ProPopupAdState.LOADED;
			context.getSharedPreferences("charging_version_name", Context.MODE_MULTI_PROCESS)
					.edit()
					.putLong("pref_fb_ad_pro_popup_suc_time",
							System.currentTimeMillis()).apply();
			EventLogger.logEvent(context, "new_pop_fb_req_settingpid_respone_code_para", "succ");
		}

		@Override
		public void a(com.facebook.ads.h adError) {
			Log.e(ProPopupAdManager.TAG,
					"onAdError Pro_popup " + adError.b());
			manager.state = ProPopupAdState.FAILED;
			EventLogger.logEvent(context, "new_pop_fb_req_settingpid_respone_code_para", adError.a() + "");
		}
	}
