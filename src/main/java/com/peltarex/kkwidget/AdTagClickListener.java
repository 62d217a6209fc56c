/*
 * Handles a click on a view whose tag is an AdItem by logging the click, opening the item's link
 * in a way chosen by its type, and then closing the dialog. Types 6 and 8 build a URL with
 * MobiOfferService and open it through AdLinkUtil under the boost placement. Any other type builds
 * a direct URL, opens it and reports the click itself.
 */
package com.peltarex.kkwidget;

import android.view.View;

import com.charging.model.AdItem;
import com.charging.model.MobiOfferService;
import com.charging.util.AdLinkUtil;
import com.charging.util.AdStatUtil;
import com.peltarex.stats.EventLogger;

final class AdTagClickListener implements
		View.OnClickListener {
	final ClearAdDialogActivity	activity	;

	AdTagClickListener(
			final ClearAdDialogActivity clearDialog) {
		this.activity = clearDialog;
	}

	@Override
	public final void onClick(final View v) {
		// The tag must be an AdItem. A null tag makes the field reads below throw, and a tag of
		// another type fails the cast.
		AdItem item = (AdItem) v
				.getTag();

		AdStatUtil.logEvent(activity, "kkad_user_click",
				item.adType);

		EventLogger.logEventWithValue(activity.getApplicationContext(),
				"new_pop_ad_click_channel_para", "our");

		if (item.type == 6) {
			String pkg = MobiOfferService.buildPackageUrl(
					activity, item.packageName, "ypidsplusb");
			// item.id + "" turns the id into text, as String.valueOf does in the direct branch.
			AdLinkUtil.openLink(activity, pkg, item.id
					+ "", item.description, MobiOfferService
					.getDeviceParam(activity), item.title, "boost");
		} else if (item.type == 8) {
			String pkg = MobiOfferService.buildOfferUrl(
					activity.getApplicationContext(), item.packageName, "pidsplusb");
			AdLinkUtil.openLink(activity, pkg, item.id
					+ "", item.description, MobiOfferService
					.getDeviceParam(activity), item.title, "boost");

		} else {
			String pkg = MobiOfferService.buildDirectUrl(activity,
					item.packageName, "mpidsplusb");
			MobiOfferService.openDirectUrl(activity.getApplicationContext(), pkg);
			// Of the three branches, only this one calls reportClick inside this method.
			MobiOfferService.reportClick(activity, String.valueOf(item.id), "boost",
					item.title, item.description, "manual_direct_url");
		}

		// Runs after every branch, so the dialog closes once the link has been handed off.
		activity.finish();
	}
}
