/*
 * Single-method callback that AdListenerAdapter invokes from its a(a_2) method.
 */
package com.peltarex.ad;

public interface AdLoadCallback {
	public void onLoaded();
}
