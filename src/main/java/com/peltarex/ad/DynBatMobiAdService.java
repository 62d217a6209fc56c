/*
 * Appends one redirect record per call to a newline-joined string, rewriting the whole value each
 * time; the first record goes in without a leading newline.
 */
package com.peltarex.ad;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the redirects of BatMobi ad links, one "original;;target" record a line, in the
 * "dyn_batmobi_ad" preferences under "redirects".
 */
public class DynBatMobiAdService {
	static final String PREFS = "dyn_batmobi_ad";
	static final String KEY_REDIRECTS = "redirects";

	/**
	 * Synchronized so two calls can't read the same old string and lose a record.
	 */
	public static synchronized void recordRedirect(Context context, String record) {
		SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		String records = prefs.getString(KEY_REDIRECTS, "");
		prefs.edit().putString(KEY_REDIRECTS, records.isEmpty() ? record : records + "\n" + record).apply();
	}
}
