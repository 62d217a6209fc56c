// Stand-in for the maker's offer library (an ad service, not rebuilt): it serves the offers listed
// in the app's files/offers.json (a JSON array of objects with title, description, packageName,
// type and id; none when absent); its links are market pages carrying the referrer code, and the
// packages it builds links for are kept in the "ad_offers" preferences; reports go to the log.
package com.charging.model;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.Scanner;

public final class MobiOfferService {
	private MobiOfferService() {
	}

	public static void refreshOffers(Context context) {
		Log.i("MobiOfferService", "refresh offers");
	}

	public static List<AdItem> getOffers(Context context) {
		List<AdItem> offers = new ArrayList<AdItem>();
		File file = new File(context.getFilesDir(), "offers.json");
		try (Scanner in = new Scanner(file, "UTF-8")) {
			JSONArray list = new JSONArray(in.useDelimiter("\\A").next());
			for (int n = 0; n < list.length(); n++) {
				JSONObject offer = list.getJSONObject(n);
				AdItem item = new AdItem();
				item.title = offer.optString("title");
				item.description = offer.optString("description");
				item.packageName = offer.optString("packageName");
				item.type = offer.optInt("type");
				item.id = offer.optLong("id");
				offers.add(item);
			}
		} catch (FileNotFoundException | NoSuchElementException | JSONException e) {
			Log.i("MobiOfferService", "no offers: " + e);
		}
		return offers;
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
