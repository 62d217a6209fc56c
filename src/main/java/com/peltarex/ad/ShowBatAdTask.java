/*
 * Posted by ShuffleActivityHandler for message 104, calling showAd("BAT") two seconds later.
 */
package com.peltarex.ad;

final class ShowBatAdTask implements Runnable {
	final ShuffleActivityHandler handler;
	ShowBatAdTask(ShuffleActivityHandler shuffleActivityHandler) {
		handler = shuffleActivityHandler;
	}

	@Override
	public void run() {
		handler.activity.showAd("BAT");
	}
}
