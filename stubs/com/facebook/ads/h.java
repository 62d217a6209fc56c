// Stand-in for the native-ad SDK's error (an ad service, not rebuilt): a code and a message.
package com.facebook.ads;

public class h {
	private final int code;
	private final String message;

	public h(int code, String message) {
		this.code = code;
		this.message = message;
	}

	public int a() {
		return code;
	}

	public String b() {
		return message;
	}
}
