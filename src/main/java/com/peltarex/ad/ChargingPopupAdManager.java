/*
 * Lazily created singleton that owns one ao ad object for the charging popup and tracks it through
 * IDLE, LOADING, LOADED and FAILED. requestAd starts a load; ChargingAdListener sets LOADED or
 * FAILED, and ChargingResetHandler drops a LOADING state back to IDLE five minutes later. getAd
 * hands out the object only while LOADED, starting a new request when nothing is loaded or the
 * stored success time is older than the configured interval, and logs which case it hit.
 */
package com.peltarex.ad;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Message;
import android.text.TextUtils;

import com.lib.ch.ChargingVersionService;
import com.peltarex.stats.EventLogger;

public class ChargingPopupAdManager {
	public static final String TAG = ChargingPopupAdManager.class.getName();
	/**
	 * Config values "-1" and "0" both become an empty pid, which makes requestAd do nothing.
	 */
	private static String pid;
	private static int reqNum = 2;
	private ChargingResetHandler handler;
	private final int resetWhat = 1001;
	private static ChargingPopupAdManager instance;
 	private com.facebook.ads.ao ad;
 	/**
 	 * Package-private so ChargingAdListener and ChargingResetHandler can write it.
 	 */
 	int state = ChargingAdState.IDLE;
	private boolean firstRequest = true;

	public static ChargingPopupAdManager getInstance(Context context) {
		if (instance == null) {
			instance = new ChargingPopupAdManager(context);
		}
		return instance;
	}

	private ChargingPopupAdManager(Context context) {
		context = context.getApplicationContext();
		handler = new ChargingResetHandler(this);
 		String chargingPopFBPid = ChargingVersionService
  				.getChargingPopFBPid(context);
 		if (TextUtils.equals(chargingPopFBPid, "-1")
 				|| TextUtils.equals(chargingPopFBPid, "0")) {
 			pid = "";
 		} else {
 			pid = chargingPopFBPid;
 		}
  		reqNum = ChargingVersionService.getFBAdReqNum(context);
 	}

	private void requestAd(Context context) {
		if (ChargingVersionService.isMatchServicePkg(context)) {
			if (state != ChargingAdState.LOADED
					&& state != ChargingAdState.LOADING) {
				if (!TextUtils.isEmpty(pid)) {
					ChargingAdListener listener = new ChargingAdListener(this, context);
 					ad = new com.facebook.ads.ao(context, pid, reqNum);
					ad.a(listener);	
					// Set before a(ag.e) so a listener callback fired during that call is not
					// overwritten by LOADING, and so a second requestAd is refused.
					state = ChargingAdState.LOADING;
					ad.a(com.facebook.ads.ag.e);
 					if (handler != null) {
 						// Clears any earlier timeout so only one 300000 ms reset is pending for
 						// the newest request.
 						handler.removeMessages(resetWhat);
 						Message msg = handler.obtainMessage();
 						msg.what = resetWhat;
 						handler.sendMessageDelayed(msg, 5 * 60 * 1000);
 					}
				}
			}
		}
	}

	public com.facebook.ads.ao getAd(boolean isRes, Context context) {
		context = context.getApplicationContext();
		String event;
		if (isRes) {
			event = "new_pop_fb_enterpid_show_has_or_no_cache_para";
		} else {
			event = "new_pop_fb_screen_on_enterpid_has_or_no_cache_para";
		}
		if (state == ChargingAdState.LOADING) {
			EventLogger.logEvent(context, event,
					"no_cache_but_loading");
		}
		if (state == ChargingAdState.IDLE
				|| state == ChargingAdState.FAILED) {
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
		if (state == ChargingAdState.LOADED) {
			// Kept because requestAd below replaces the ad field; the caller still gets the object
			// that was already loaded.
			com.facebook.ads.ao adCopy = ad;
			SharedPreferences prefs = context.getSharedPreferences(
					"charging_version_name", Context.MODE_MULTI_PROCESS);
			long lastSuccessTime = prefs.getLong(
					"pref_fb_ad_charigng_popup_suc_time", -1);
			int intermitTime = ChargingVersionService.getFBAdIntermit(context);
			// Example: an interval of 30 gives 1800000 ms, so a success 40 minutes ago forces IDLE
			// and a reload; -1 means no success time was ever stored.
			if (lastSuccessTime < 0
					|| System.currentTimeMillis() - lastSuccessTime > intermitTime * 60 * 1000) {
				state = ChargingAdState.IDLE;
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
