/*
 * Timeout handler for ProPopupAdManager: message 1001, posted when a request starts, turns a
 * still-LOADING state back to IDLE so a later getAd or preload can request again.
 */
package com.peltarex.ad;

import android.os.Handler;
import android.os.Message;

final class ProPopupResetHandler extends Handler {
	final ProPopupAdManager manager;
	ProPopupResetHandler(ProPopupAdManager proPopupAdManager) {
		super();
		this.manager = proPopupAdManager;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
			case 1001 :
				if (manager.state == ProPopupAdState.LOADING) {
					manager.state = ProPopupAdState.IDLE;
				}
				break;
		}
	}
}
