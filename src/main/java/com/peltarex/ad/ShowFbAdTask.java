/*
 * Posted by ShuffleActivityHandler for message 1003; after 1500 ms it calls showAd("FB").
 */
package com.peltarex.ad;

final class ShowFbAdTask implements Runnable {
	final ShuffleActivityHandler handler;
	ShowFbAdTask(ShuffleActivityHandler shuffleActivityHandler) {
		this.handler = shuffleActivityHandler;
	}

	@Override
	public void run() {
		handler.activity.showAd("FB");
	}
}
