/*
 * Singleton that keeps one ao ad object for the shuffle screen and starts a request as soon as it
 * is created. ShuffleAdListener moves state to LOADED or FAILED and ShuffleResetHandler returns
 * LOADING to IDLE after five minutes; getAd returns the object only while LOADED and reloads once
 * the time stored by saveShuffleTime is older than the configured interval.
 */
package com.peltarex.ad;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Message;
import android.text.TextUtils;

import com.lib.ch.ChargingVersionService;

public final class ShuffleAdManager {
	private static String pid;
	private static int reqNum = 2;
	private ShuffleResetHandler handler;
	private final int resetWhat = 1001;
	private static ShuffleAdManager instance;
	private com.facebook.ads.ao ad;
	int state = ShuffleAdState.IDLE;

	public static ShuffleAdManager getInstance(Context context) {
		if (instance == null) {
			instance = new ShuffleAdManager(context);
		}
		return instance;
	}

	private ShuffleAdManager(Context context) {
		context = context.getApplicationContext();
		handler = new ShuffleResetHandler(this);
		String shufflePid = ChargingVersionService
				.getShuffleFBPid(context);
		// Only "0" is filtered: any other value, "-1" included, becomes the pid, and after "0" pid
		// stays null so requestAd skips.
		if (!TextUtils.equals(shufflePid, "0")) {
			pid = shufflePid;
		}
  		reqNum = 2;

		requestAd(context);
	}

	private void requestAd(Context context) {
		if (ChargingVersionService.isMatchServicePkg(context)) {
			if (state != ShuffleAdState.LOADED && state != ShuffleAdState.LOADING) {
				if (!TextUtils.isEmpty(pid)) {
					ShuffleAdListener listener = new ShuffleAdListener(this,
							context);
					ad = new com.facebook.ads.ao(context, pid, reqNum);
					ad.a(listener);
					state = ShuffleAdState.LOADING;
					ad.a(com.facebook.ads.ag.e);
					if (handler != null) {
						handler.removeMessages(resetWhat);
						Message msg = handler.obtainMessage();
						msg.what = resetWhat;
						handler.sendMessageDelayed(msg, 5 * 60 * 1000);
					}
				}
			}
		}
	}

	public com.facebook.ads.ao getAd(Context context) {
		context = context.getApplicationContext();
		if (state == ShuffleAdState.IDLE || state == ShuffleAdState.FAILED) {
			requestAd(context);
			return null;
		}
		if (state == ShuffleAdState.LOADED) {
			// Kept before requestAd replaces the ad field, so an expired object is still returned
			// while the new one loads.
			com.facebook.ads.ao adCopy = ad;
			SharedPreferences prefs = context.getSharedPreferences(
					"charging_version_name", Context.MODE_MULTI_PROCESS);
			long lastSuccessTime = prefs.getLong(
					"pref_fb_ad_shuffle_suc_time", -1);
			int intermitTime = ChargingVersionService
					.getFBAdIntermit(context);
			// Example: an interval of 20 gives 1200000 ms; a success 25 minutes ago exceeds it.
			if (lastSuccessTime < 0
					|| System.currentTimeMillis() - lastSuccessTime > intermitTime
							* 60 * 1000) {
				state = ShuffleAdState.IDLE;
				requestAd(context);
			}
			return adCopy;
		} else {
			return null;
		}
	}

	/**
	 * Written with commit, so the time is stored before ShuffleAdListener's a() returns.
	 */
	public static void saveShuffleTime(Context context) {
		SharedPreferences pref = context.getSharedPreferences(
				"charging_version_name", Context.MODE_MULTI_PROCESS);
		pref.edit().putLong("pref_fb_ad_shuffle_suc_time",
				System.currentTimeMillis()).commit();
	}
}
