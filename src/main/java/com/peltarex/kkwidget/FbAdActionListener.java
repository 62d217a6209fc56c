/*
 * Implements AdLoadCallback so that onLoaded logs the fbad_booster_action_para event with the
 * value click, using the dialog's application context.
 */
package com.peltarex.kkwidget;

import com.peltarex.ad.AdLoadCallback;
import com.peltarex.stats.EventLogger;

/**
 * fb广告点击Button 的监听
 * 
 */
final class FbAdActionListener implements
		AdLoadCallback {
	final ClearAdDialogActivity	activity	;

	FbAdActionListener(
			final ClearAdDialogActivity clearDialog) {
		this.activity = clearDialog;
	}

	@Override
	public final void onLoaded() {
		EventLogger.logEventWithValue(activity.getApplicationContext(),
				"fbad_booster_action_para", "click");

	}
}
