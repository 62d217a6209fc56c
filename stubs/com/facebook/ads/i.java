// Stand-in for the native-ad SDK's ad listener (an ad service, not rebuilt).
package com.facebook.ads;

public interface i {
	void a(h error);

	/** A view registered for the ad's clicks was clicked. */
	void a(a_2 ad);

	/** Another ad event; the stand-ins send none. */
	void b(a_2 ad);
}
