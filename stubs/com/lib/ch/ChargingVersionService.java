// Stand-in for the maker's remote ad settings service: each value is read from the
// "charging_version_name" preferences, with plain defaults that let an ad request run.
package com.lib.ch;

import android.content.Context;
import android.content.SharedPreferences;

public final class ChargingVersionService {
	private static final String PREFS = "charging_version_name";

	private ChargingVersionService() {
	}

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(PREFS, Context.MODE_MULTI_PROCESS);
	}

	public static String getChargingPopFBPid(Context context) {
		return prefs(context).getString("charging_pop_fb_pid", "charging_popup");
	}

	public static String getFBProPopupPid(Context context) {
		return prefs(context).getString("fb_pro_popup_pid", "pro_popup");
	}

	public static String getRecentFBPid(Context context) {
		return prefs(context).getString("recent_fb_pid", "recent");
	}

	public static String getShuffleFBPid(Context context) {
		return prefs(context).getString("shuffle_fb_pid", "shuffle");
	}

	public static String getFacebookAdUnite(Context context) {
		return prefs(context).getString("facebook_ad_unite", "0");
	}

	public static int getFBAdReqNum(Context context) {
		return prefs(context).getInt("fb_ad_req_num", 2);
	}

	/** Minutes a loaded ad stays fresh. */
	public static int getFBAdIntermit(Context context) {
		return prefs(context).getInt("fb_ad_intermit", 30);
	}

	/** Whether the settings were served for this package. */
	public static boolean isMatchServicePkg(Context context) {
		return context.getPackageName().equals(
				prefs(context).getString("service_pkg", context.getPackageName()));
	}

	public static void savePopupAdClick(Context context) {
		SharedPreferences prefs = prefs(context);
		prefs.edit().putInt("popup_ad_clicks", prefs.getInt("popup_ad_clicks", 0) + 1).apply();
	}
}
