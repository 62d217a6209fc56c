/*
 * Logs which part of an fb ad view was clicked and which placement the click came from, then
 * reports the click and asks for the next ad for that placement. The clicked view's id picks an
 * action label. The dialog's fromProPopup and fromChargingPopup flags then pick the pro popup,
 * charging popup or boost path. Each path has its own ad manager and its own reportClick source.
 */
package com.peltarex.kkwidget;

import android.text.TextUtils;
import android.view.View;

import com.charging.ad.BoostAdManager;
import com.charging.model.MobiOfferService;
import com.galaxy.launchernote9.R;
import com.lib.ch.ChargingVersionService;
import com.peltarex.ad.ChargingPopupAdManager;
import com.peltarex.ad.ProPopupAdManager;
import com.peltarex.stats.EventLogger;

final class FbAdClickListener implements
		View.OnClickListener {
	final ClearAdDialogActivity	activity	;

	FbAdClickListener(
			final ClearAdDialogActivity clearDialog) {
		this.activity = clearDialog;
	}

	@Override
	public final void onClick(final View v) {
		// Stays "unknown" for any view id that the switch does not list.
		String action = "unknown";
		switch (v.getId()) {
		case R.id.cover_image:
			action = "bigpic";
			break;
		case R.id.fb_detail_icon:
			action = "logo";
			break;
		case R.id.fb_ad_title:
			action = "title";
			break;
		// The large and small call-to-action buttons are both counted as cta.
		case R.id.fb_ad_action_call:
		case R.id.fb_ad_action_call_small:
			action = "cta";
			break;
		case R.id.fb_ad_summary_textview:
			action = "desc";
			break;
		case R.id.fb_ad_summary_textview_1:
			action = "desc1";
			break;
		case R.id.fb_ad_summary_textview_2:
			action = "desc2";
			break;
		}

		EventLogger.logEventWithValue(activity.getApplicationContext(),
				"new_pop_fb_click_view_para", action);

		EventLogger.logEventWithValue(activity.getApplicationContext(),
				"new_pop_ad_click_channel_para", "fb");

		// fromProPopup is tested first, so a dialog with both flags set follows only the pro popup
		// path.
		if (activity.fromProPopup) {
			// Each branch asks its own manager for a new ad: preload for the two popups and loadAd
			// for boost.
			ProPopupAdManager.getInstance(activity.getApplicationContext())
					.preload(activity.getApplicationContext());
			ChargingVersionService.savePopupAdClick(activity.getApplicationContext());
			// On this path the place comes from the dialog and is logged only when it is
			// non-empty. The charging and boost paths log fixed place values instead.
			if (!TextUtils.isEmpty(activity.popupPlace)) {
				EventLogger.logEventWithValue(activity.getApplicationContext(),
						"new_pop_fb_click_place_para", activity.popupPlace);
			}
			MobiOfferService.reportClick(activity.getApplicationContext(),
					"", "pro_popup", "", "fb", "fb_sdk_click");
		} else if (activity.fromChargingPopup) {
			ChargingPopupAdManager.getInstance(activity.getApplicationContext())
					.preload(activity.getApplicationContext());
			EventLogger.logEventWithValue(activity.getApplicationContext(),
					"new_pop_fb_click_place_para", "enter_launcher");
			MobiOfferService.reportClick(activity.getApplicationContext(),
					"", "charging_popup", "", "fb", "fb_sdk_click");
		} else {
			BoostAdManager.getInstance(activity.getApplicationContext()).loadAd();
			EventLogger.logEventWithValue(activity.getApplicationContext(),
					"new_pop_fb_click_place_para", "boost");
			MobiOfferService.reportClick(activity.getApplicationContext(),
					"", "boost", "",
					"fb", "fb_sdk_click");
		}
	}
}
