// Stand-in for the maker's offer library (an ad service, not rebuilt): it serves no offers; its
// links are market pages carrying the referrer code, and the packages it builds links for are kept
// in the "ad_offers" preferences; reports go to the log.
package com.charging.model;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public final class MobiOfferService {
	private MobiOfferService() {
	}

	public static void refreshOffers(Context context) {
		Log.i("MobiOfferService", "refresh offers");
	}

	public static List<AdItem> getOffers(Context context) {
		return new ArrayList<AdItem>();
	}

	private static String link(Context context, String packageName, String code) {
		SharedPreferences prefs = context.getSharedPreferences("ad_offers", Context.MODE_PRIVATE);
		HashSet<String> offered = new HashSet<String>(prefs.getStringSet("offer_packages", new HashSet<String>()));
		offered.add(packageName);
		prefs.edit().putStringSet("offer_packages", offered).apply();
		return "market://details?id=" + packageName + "&referrer=" + code;
	}

	public static String buildPackageUrl(Context context, String packageName, String code) {
		return link(context, packageName, code);
	}

	public static String buildOfferUrl(Context context, String packageName, String code) {
		return link(context, packageName, code);
	}

	public static String buildDirectUrl(Context context, String packageName, String code) {
		return link(context, packageName, code);
	}

	public static void openDirectUrl(Context context, String url) {
		try {
			context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
		} catch (ActivityNotFoundException e) {
			Log.w("MobiOfferService", "no app opens " + url);
		}
	}

	public static String getDeviceParam(Context context) {
		return Build.MODEL;
	}

	public static void reportClick(Context context, String id, String place, String title, String description,
			String channel) {
		Log.i("MobiOfferService", "click " + id + " " + place + " " + channel);
	}
}
