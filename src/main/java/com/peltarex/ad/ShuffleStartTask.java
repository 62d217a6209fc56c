/*
 * Runnable that resets and then restarts the shuffle, the same sequence ShuffleClickListener runs.
 */
package com.peltarex.ad;

final class ShuffleStartTask implements Runnable {
	final ShuffleActivity activity;
	ShuffleStartTask(ShuffleActivity shuffleActivity) {
		activity = shuffleActivity;
	}

	@Override
	public void run() {
		activity.resetShuffle();
		activity.startShuffle();
	}
}
