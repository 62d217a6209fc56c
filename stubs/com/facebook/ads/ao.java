// Stand-in for the native-ad SDK's ads manager (an ad service, not rebuilt): a load answers on the
// main looper with `count` plain native ads for the placement.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;

public class ao {
	private final String placementId;
	private final int count;
	private final ArrayList<x> ads = new ArrayList<>();
	private ar listener;
	private int next;

	public ao(Context context, String placementId, int count) {
		this.placementId = placementId;
		this.count = count;
	}

	public void a(ar listener) {
		this.listener = listener;
	}

	/** Starts a load; the listener hears of it on the main looper. */
	public void a(ag cacheFlag) {
		new Handler(Looper.getMainLooper()).post(() -> {
			ads.clear();
			for (int n = 1; n <= count; n++) {
				ads.add(new x(placementId + " #" + n, ""));
			}
			if (listener != null) {
				listener.a();
			}
		});
	}

	/** The number of loaded ads. */
	public int a() {
		return ads.size();
	}

	/** The next loaded ad, in turn, or null when none is loaded. */
	public x b() {
		if (ads.isEmpty()) {
			return null;
		}
		return ads.get(next++ % ads.size());
	}
}
