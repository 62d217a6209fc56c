/*
 * Posted by ShuffleActivityHandler for message 102; 1500 ms later it calls showAd with null.
 */
package com.peltarex.ad;

final class LoadDefaultAdTask implements Runnable {
	final ShuffleActivityHandler handler;
	LoadDefaultAdTask(ShuffleActivityHandler shuffleActivityHandler) {
		this.handler = shuffleActivityHandler;
	}

	@Override
	public void run() {
		handler.activity.showAd(null);
	}
}
