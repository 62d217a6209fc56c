/*
 * On click, calls h() on whichever of the activity's two ads are non-null, then resets and
 * restarts the shuffle in that order.
 */
package com.peltarex.ad;

import android.view.View;

final class ShuffleClickListener implements View.OnClickListener {
	final ShuffleActivity activity;
	ShuffleClickListener(ShuffleActivity shuffleActivity) {
		activity = shuffleActivity;
	}

	@Override
	public void onClick(View v) {
		if (activity.firstAd != null) {
			activity.firstAd.h();
		}
		if (activity.secondAd != null) {
			activity.secondAd.h();
		}
		activity.resetShuffle();
		activity.startShuffle();
	}
}
