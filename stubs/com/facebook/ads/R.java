// Stand-in for the native-ad SDK's resource ids (an ad service, not rebuilt): plain values.
package com.facebook.ads;

public final class R {
	public static final class color {
		public static final int common_google_signin_btn_text_dark_focused = 0;
	}

	public static final class id {
		public static final int adjust_width = 0;
		public static final int text2 = 0;
	}

	public static final class layout {
		public static final int notification_template_custom_big = 0;
		public static final int notification_template_part_time = 0;
	}

	public static final class string {
		public static final int common_google_play_services_enable_button = 0;
		public static final int common_google_play_services_enable_text = 0;
	}
}
