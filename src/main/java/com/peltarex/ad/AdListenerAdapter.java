/*
 * Forwards only the a(a_2) callback to an AdLoadCallback as onLoaded(); the a(h) and b(a_2)
 * callbacks do nothing, so a failure never reaches the callback.
 */
package com.peltarex.ad;

public final class AdListenerAdapter implements com.facebook.ads.i {

	private AdLoadCallback callback;

	public AdListenerAdapter(AdLoadCallback callback) {
		this.callback = callback;
	}

	@Override
	public void a(com.facebook.ads.h error) {

	}

	@Override
	public void a(com.facebook.ads.a_2 ad) {
		callback.onLoaded();
	}

	@Override
	public void b(com.facebook.ads.a_2 ad) {

	}

}
