// Stand-in for the native-ad SDK's native ad (an ad service, not rebuilt): a title and an icon
// address.
package com.facebook.ads;

public class x extends a_2 {
	private final String title;
	private final Image icon;

	public x(String title, String iconUrl) {
		this.title = title;
		this.icon = new Image(iconUrl);
	}

	public Image c() {
		return icon;
	}

	public String e() {
		return title;
	}

	public static class Image {
		private final String url;

		Image(String url) {
			this.url = url;
		}

		public String a() {
			return url;
		}
	}
}
