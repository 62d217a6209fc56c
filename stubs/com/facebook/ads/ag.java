// Stand-in for the native-ad SDK's media-cache flag (an ad service, not rebuilt).
package com.facebook.ads;

public enum ag {
	e
}
