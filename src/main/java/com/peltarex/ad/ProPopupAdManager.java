/*
 * Singleton keeping one ao ad object for the pro popup, with a state of IDLE, LOADING, LOADED or
 * FAILED shared with ProPopupAdListener, which sets LOADED or FAILED, and ProPopupResetHandler,
 * which returns a stuck LOADING to IDLE after five minutes. getAd returns the cached object only
 * while LOADED, reloads once the listener's stored success time is older than the configured
 * interval, and logs each outcome under an event chosen by isPreCheck and isRes.
 */
package com.peltarex.ad;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Message;
import android.text.TextUtils;

import com.lib.ch.ChargingVersionService;
import com.peltarex.stats.EventLogger;

public class ProPopupAdManager {
	public static final String TAG = ProPopupAdManager.class.getName();
	private static String pid;
	private static int reqNum = 2;
	private ProPopupResetHandler handler;
	private final int resetWhat = 1001;
	private static ProPopupAdManager instance;
 	private com.facebook.ads.ao ad;
	int state = ProPopupAdState.IDLE;
	private boolean firstRequest = true;

	public static ProPopupAdManager getInstance(Context context) {
		if (instance == null) {
			instance = new ProPopupAdManager(context);
		}
		return instance;
	}

	private ProPopupAdManager(Context context) {
		context = context.getApplicationContext();
		handler = new ProPopupResetHandler(this);
 		String fbProPopPid = ChargingVersionService
  				.getFBProPopupPid(context);
 		// Both "-1" and "0" leave pid empty, so requestAd skips loading.
 		if (TextUtils.equals(fbProPopPid, "-1")
 				|| TextUtils.equals(fbProPopPid, "0")) {
 			pid = "";
 		} else {
 			pid = fbProPopPid;
 		}
 		reqNum = ChargingVersionService.getFBAdReqNum(context);
  	}

	private void requestAd(Context context) {
		if (ChargingVersionService.isMatchServicePkg(context)) {
			if (state != ProPopupAdState.LOADED
					&& state != ProPopupAdState.LOADING) {
				if (!TextUtils.isEmpty(pid)) {
					ProPopupAdListener listener = new ProPopupAdListener(this, context);
  					ad = new com.facebook.ads.ao(context, pid, reqNum);
					ad.a(listener);	
					// Switching to LOADING before a(ag.e) blocks a second request and lets a
					// callback fired during that call keep its state.
					state = ProPopupAdState.LOADING;
					ad.a(com.facebook.ads.ag.e);
 					if (handler != null) {
 						handler.removeMessages(resetWhat);
 						Message msg = handler.obtainMessage();
 						msg.what = resetWhat;
 						// 5 * 60 * 1000 = 300000 ms; the removeMessages call above keeps a single
 						// pending reset.
 						handler.sendMessageDelayed(msg, 5 * 60 * 1000);
 					}
				}
			}
		}
	}

	public com.facebook.ads.ao getAd(boolean isRes, Context context, boolean isPreCheck) {
		context = context.getApplicationContext();
		String event;
		// isPreCheck takes priority; isRes only picks the event when isPreCheck is false.
		if (isPreCheck) {
			event = "new_pop_fb_settingpid_pre_check_has_or_no_cache_para";
		} else {
			if (isRes) {
				event = "new_pop_fb_settingpid_show_has_or_no_cache_para";
			} else {
				event = "new_pop_fb_screen_on_settingpid_has_or_no_cache_para";
			}
		}
		// LOADING only logs here and falls through to the final return null.
		if (state == ProPopupAdState.LOADING) {
			EventLogger.logEvent(context, event,
					"no_cache_but_loading");
		}
		if (state == ProPopupAdState.IDLE
				|| state == ProPopupAdState.FAILED) {
			requestAd(context);
			if (firstRequest) {
 				EventLogger.logEvent(context, event,
						"no_cache_because_not_req");
				firstRequest = false;
			} else {
				EventLogger.logEvent(context, event,
						"no_cache_already_req");
			}
			return null;
		}
		if (state == ProPopupAdState.LOADED) {
			com.facebook.ads.ao adCopy = ad;
			SharedPreferences prefs = context.getSharedPreferences(
					"charging_version_name", Context.MODE_MULTI_PROCESS);
			long lastSuccessTime = prefs.getLong(
					"pref_fb_ad_pro_popup_suc_time", -1);
			int intermitTime = ChargingVersionService.getFBAdIntermit(context);
			// Example: an interval of 15 gives 900000 ms; a success 20 minutes old forces IDLE and
			// a new request, while the old object is still returned.
			if (lastSuccessTime < 0
					|| System.currentTimeMillis() - lastSuccessTime > intermitTime * 60 * 1000) {
				state = ProPopupAdState.IDLE;
				requestAd(context);
				EventLogger.logEvent(context, event,
						"has_cache_but_timeout");
			} else {
 				EventLogger.logEvent(context, event,
						"has_cache");
			}
			return adCopy;
		} else {
			return null;
		}
	}

	public com.facebook.ads.ao preload(Context context) {
		context = context.getApplicationContext();
		requestAd(context);
		return null;
	}
}
