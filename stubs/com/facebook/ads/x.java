// Stand-in for the native-ad SDK's native ad (an ad service, not rebuilt): a title, an icon
// address, and the view it is registered on for clicks.
package com.facebook.ads;

import android.view.View;

public class x extends a_2 {
	private final String title;
	private final Image icon;

	public x(String title, String iconUrl) {
		this.title = title;
		this.icon = new Image(iconUrl);
	}

	private View registeredView;

	/** Registers view for the ad's clicks. */
	public void a(View view) {
		registeredView = view;
	}

	/** Sets the ad's listener, which hears at once that the ad is loaded. */
	public void a(i listener) {
		listener.a(this);
	}

	/** Unregisters the view. */
	public void h() {
		registeredView = null;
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
