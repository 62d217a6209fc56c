// Stand-in for the maker's offer library's link opener (an ad service, not rebuilt): opens the link.
package com.charging.util;

import android.content.Context;

import com.charging.model.MobiOfferService;

public final class AdLinkUtil {
	private AdLinkUtil() {
	}

	public static void openLink(Context context, String url, String id, String description, String deviceParam,
			String title, String place) {
		MobiOfferService.openDirectUrl(context, url);
	}
}
