/*
 * Subclasses the SDK type r so that its callback b, after the superclass handling, records
 * analytics for the dialog it was built with. The dialog's fromProPopup and fromChargingPopup
 * flags decide which source is reported: pro popup, charging popup, or boost as the fallback. Each
 * source is reported through MobiOfferService with the yeah_sdk channel.
 */
package com.peltarex.kkwidget;

import android.text.TextUtils;

import com.charging.model.MobiOfferService;
import com.lib.ch.ChargingVersionService;
import com.peltarex.stats.EventLogger;

/**
 * 广告 SDK 点击回调
 */
final class AdClickTracker extends
		com.cloudtech.ads.core.r {
	/**
	 * 广告弹窗界面
	 */
	final ClearAdDialogActivity	activity	;

	/**
	 * 构造方法
	 * 
	 * @param clearDialog
	 *            广告弹窗界面
	 */
	AdClickTracker(
			final ClearAdDialogActivity clearDialog) {
		super();
		// Kept so that b reads the dialog's source flags and popup place when the callback runs,
		// not when the tracker is built.
		this.activity = clearDialog;
	}

	@Override
	public final void b(final com.cloudtech.ads.core.j ad) {
		// The superclass handling runs first, and the logging below follows it.
		super.b(ad);
		EventLogger.logEventWithValue(activity.getApplicationContext(),
				"new_pop_ad_click_channel_para", "yeah");

		// fromProPopup is tested before fromChargingPopup, so a dialog with both flags set is
		// counted only as a pro popup click.
		if (activity.fromProPopup) {
			ChargingVersionService
					.savePopupAdClick(activity.getApplicationContext());
			// TextUtils.isEmpty is true for both null and "", so the place event is skipped in
			// either case.
			if (!TextUtils.isEmpty(activity.popupPlace)) {
				EventLogger.logEventWithValue(activity.getApplicationContext(),
						"ad_popup_ad_click_para", activity.popupPlace);
			}
			MobiOfferService.reportClick(
					activity.getApplicationContext(), "",
					"pro_popup", "", "yeah_sdk", "yeah_sdk_click");
		} else if (activity.fromChargingPopup) {
			EventLogger.logEvent(activity.getApplicationContext(),
					"ad_unlock_enter_launcher_click");
			MobiOfferService.reportClick(activity.getApplicationContext(),
					"", "charging_popup", "", "yeah_sdk", "yeah_sdk_click");
		} else {
			EventLogger.logEventWithValue(activity.getApplicationContext(),
					"ad_boost_click_para", "yeah");
			MobiOfferService.reportClick(activity.getApplicationContext(),
					"", "boost", "", "yeah_sdk", "yeah_sdk_click");
		}
	}
}
