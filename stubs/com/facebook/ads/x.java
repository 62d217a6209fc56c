// Stand-in for the native-ad SDK's native ad (an ad service, not rebuilt): a title, an icon
// address, and the views it is registered on for clicks.
package com.facebook.ads;

import android.view.View;
import android.view.accessibility.AccessibilityEvent;

import java.util.ArrayList;

public class x extends a_2 {
	private final String title;
	private final Image icon;

	public x(String title, String iconUrl) {
		this.title = title;
		this.icon = new Image(iconUrl);
	}

	private final ArrayList<View> registeredViews = new ArrayList<View>();
	private i listener;

	/** Registers view for the ad's clicks: a click on it is told to the listener. */
	public void a(View view) {
		registeredViews.add(view);
		view.setAccessibilityDelegate(new View.AccessibilityDelegate() {
			@Override
			public void sendAccessibilityEvent(View host, int eventType) {
				super.sendAccessibilityEvent(host, eventType);
				if (eventType == AccessibilityEvent.TYPE_VIEW_CLICKED && listener != null
						&& registeredViews.contains(host)) {
					listener.a(x.this);
				}
			}
		});
	}

	/** Sets the ad's listener, which hears of each click on a registered view. */
	public void a(i listener) {
		this.listener = listener;
	}

	/** Unregisters the views. */
	public void h() {
		for (View view : registeredViews) {
			view.setAccessibilityDelegate(null);
		}
		registeredViews.clear();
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
