// Stand-in for the native-ad SDK's ad listener (an ad service, not rebuilt).
package com.facebook.ads;

public interface i {
	void a(h error);

	/** The ad loaded. */
	void a(a_2 ad);

	/** The ad was clicked. */
	void b(a_2 ad);
}
