/*
 * Timeout handler for ShuffleAdManager: message 1001, queued with each request, returns a state
 * still LOADING after five minutes to IDLE so getAd can request again.
 */
package com.peltarex.ad;

import android.os.Handler;
import android.os.Message;

final class ShuffleResetHandler extends Handler {
	final ShuffleAdManager manager;
	ShuffleResetHandler(ShuffleAdManager ShuffleAdManager) {
		super();
		this.manager = ShuffleAdManager;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
			case 1001 :
				if (manager.state == ShuffleAdState.LOADING) {
					manager.state = ShuffleAdState.IDLE;
				}
				break;
		}
	}
}
