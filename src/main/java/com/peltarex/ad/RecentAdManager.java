/*
 * Singleton that loads one ao ad object and turns its entries into popup items. Creating the
 * instance starts a request at once; RecentAdListener and RecentResetHandler then move the shared
 * state, and getAd returns the object only while LOADED, reloading without logging once the stored
 * success time passes the configured interval. loadPopupItems takes its source from
 * FacebookNativeAdManager or from this manager.
 */
package com.peltarex.ad;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Message;
import android.text.TextUtils;

import com.lib.ch.ChargingVersionService;
import com.lib.facebookad.FacebookNativeAdManager;
import com.peltarex.launcher.PopupAdItemInfo;

import java.util.ArrayList;

public class RecentAdManager {
	public static final String TAG = RecentAdManager.class.getName();
	private static String pid;
	private static int reqNum = 2;
	private RecentResetHandler handler;
	private final int resetWhat = 1001;
	private static RecentAdManager instance;
	private com.facebook.ads.ao ad;
	int state = RecentAdState.IDLE;

	public static RecentAdManager getInstance(Context context) {
		if (instance == null) {
			instance = new RecentAdManager(context);
		}
		return instance;
	}

	private RecentAdManager(Context context) {
		context = context.getApplicationContext();
		handler = new RecentResetHandler(this);
		String recentPid = ChargingVersionService
				.getRecentFBPid(context);
		setPid(recentPid);
		// Fixed at 2 here, while the popup managers read it from ChargingVersionService.
		reqNum = 2;
		// Requesting in the constructor means the first getInstance call already starts loading.
		requestAd(context);
	}

	private void requestAd(Context context) {
		if (ChargingVersionService.isMatchServicePkg(context)) {
			if (state != RecentAdState.LOADED && state != RecentAdState.LOADING) {
				if (!TextUtils.isEmpty(pid)) {
					RecentAdListener listener = new RecentAdListener(this,
							context);
					ad = new com.facebook.ads.ao(context, pid, reqNum);
					ad.a(listener);
					state = RecentAdState.LOADING;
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
		if (state == RecentAdState.IDLE || state == RecentAdState.FAILED) {
			requestAd(context);
			return null;
		}
		if (state == RecentAdState.LOADED) {
			com.facebook.ads.ao adCopy = ad;
			SharedPreferences prefs = context.getSharedPreferences(
					"charging_version_name", Context.MODE_MULTI_PROCESS);
			long lastSuccessTime = prefs.getLong(
					"pref_fb_ad_recent_suc_time", -1);
			int intermitTime = ChargingVersionService
					.getFBAdIntermit(context);
			if (lastSuccessTime < 0
					|| System.currentTimeMillis() - lastSuccessTime > intermitTime
							* 60 * 1000) {
				state = RecentAdState.IDLE;
				requestAd(context);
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

	/**
	 * Static, so a new pid applies only to the next request. After "0" as the first value pid
	 * stays null, and requestAd skips because TextUtils.isEmpty treats null as empty.
	 */
	public static void setPid(String recentPid) {
		if (TextUtils.equals(recentPid, "-1")) {
			pid = "YOUR_FB_PLACEMENT_ID";
		} else if (TextUtils.equals(recentPid, "0")) {
			// "0" keeps the current pid
		} else {
			pid = recentPid;
		}
	}

	public static ArrayList loadPopupItems(Context context) {
		Configuration configuration = context.getResources()
				.getConfiguration();
		ArrayList resultList = new ArrayList();
		// Landscape returns an empty list without touching any ad source.
		if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			return resultList;
		}
		com.facebook.ads.ao adsManager = null;
		String facebookAdUnite = ChargingVersionService
				.getFacebookAdUnite(context);
		// Any value other than "0" uses FacebookNativeAdManager instead of this manager.
		if (!TextUtils.equals("0", facebookAdUnite)) {
			adsManager = FacebookNativeAdManager.getInstance(context).getAd();
		} else {
			adsManager = RecentAdManager.getInstance(context).getAd(context);
		}

		if (adsManager != null && adsManager.a() > 0) {
			// Bounded by both a() and 2: if a() returns 5, only i = 0 and 1 run, so at most two
			// items come back.
			for (int i = 0; i < adsManager.a() && i < 2; i++) {
				com.facebook.ads.x nativeAd = adsManager.b();

				if (nativeAd != null) {
					PopupAdItemInfo infoWithAd = new PopupAdItemInfo();
					com.a.a.aj.a(context).a(nativeAd.c().a())
							.a(infoWithAd);

					// An entry is dropped when iconBitmap is still null after the aj call chain
					// returns.
					if (infoWithAd.iconBitmap != null) {
						infoWithAd.title = nativeAd.e();
						infoWithAd.adType = 102;
						infoWithAd.nativeAd = nativeAd;
						resultList.add(infoWithAd);
					}
				}
			}
		}
		return resultList;
	}

	/**
	 * Returns a new mutable list on each call.
	 */
	public static ArrayList emptyList() {
		return new ArrayList();
	}

}
