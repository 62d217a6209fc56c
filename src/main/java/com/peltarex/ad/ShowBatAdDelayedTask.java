/*
 * Posted by ShuffleActivityHandler for message 100; after the 2000 ms delay it calls
 * showAd("BAT").
 */
package com.peltarex.ad;

final class ShowBatAdDelayedTask implements Runnable {
	final ShuffleActivityHandler handler;
	ShowBatAdDelayedTask(ShuffleActivityHandler shuffleActivityHandler) {
		this.handler = shuffleActivityHandler;
	}

	@Override
	public void run() {
		handler.activity.showAd("BAT");
	}
}
