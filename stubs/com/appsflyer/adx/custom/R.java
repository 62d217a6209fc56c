// Stand-in for the AppsFlyer ad SDK's resource ids (an ad service, not rebuilt): plain values.
package com.appsflyer.adx.custom;

public final class R {
	public static final class layout {
		public static final int test = 0;
	}
}
