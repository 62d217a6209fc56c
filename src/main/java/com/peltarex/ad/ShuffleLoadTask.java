/*
 * Runnable calling ShuffleActivity.showAd(null) directly, with no delay of its own.
 */
package com.peltarex.ad;

final class ShuffleLoadTask implements Runnable {
	final ShuffleActivity activity;
	ShuffleLoadTask(ShuffleActivity shuffleActivity) {
		activity = shuffleActivity;
	}

	@Override
	public void run() {
		activity.showAd(null);
	}
}
