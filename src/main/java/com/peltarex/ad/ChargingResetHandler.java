package com.peltarex.ad;

import android.os.Handler;
import android.os.Message;

/**
 * Handles the delayed reset message 1001 and ignores any other what. Only a LOADING state is
 * changed.
 */
final class ChargingResetHandler extends Handler {
	final ChargingPopupAdManager manager;

	ChargingResetHandler(ChargingPopupAdManager chargingPopupAdManager) {
		super();
		this.manager = chargingPopupAdManager;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
			case 1001 :
				// a request still loading after the timeout is reset so it can be retried
				if (manager.state == ChargingAdState.LOADING) {
					manager.state = ChargingAdState.IDLE;
				}
				break;
		}
	}
}
