/*
 * Records a redirect only when the resolved url is non-null and differs from the original, passing
 * the pair joined by ";;" to DynBatMobiAdService.recordRedirect; for example "a" then "b" stores
 * "a;;b".
 */
package com.peltarex.ad;

import android.content.Context;

import com.peltarex.common.RedirectCallback;

final class RedirectListener implements RedirectCallback {
	String originalUrl;
	Context context;
	final DynBatMobiAdService service;

	public RedirectListener(DynBatMobiAdService dynBatMobiAdService,
			String originalUrl, Context context) {
		service = dynBatMobiAdService;
		this.originalUrl = originalUrl;
		this.context = context.getApplicationContext();
	}

	@Override
	public void onRedirect(String url) {
		if (!(url == null || originalUrl.equals(url))) {
			DynBatMobiAdService.recordRedirect(context, originalUrl + ";;" + url);
		}
	}
}
