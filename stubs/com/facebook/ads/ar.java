// Stand-in for the native-ad SDK's ads-manager listener (an ad service, not rebuilt).
package com.facebook.ads;

public interface ar {
	/** The ads loaded. */
	void a();

	/** The load failed. */
	void a(h error);
}
