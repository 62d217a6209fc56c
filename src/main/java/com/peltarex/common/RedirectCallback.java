/*
 * Has a single method, so a lambda can serve as the callback.
 */
package com.peltarex.common;

/**
 * Told where an ad link redirects to.
 */
public interface RedirectCallback {
	void onRedirect(String url);
}
