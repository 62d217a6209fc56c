/*
 * Timeout handler for RecentAdManager: message 1001, posted with each request, returns a state
 * still LOADING after five minutes to IDLE so requestAd can run again.
 */
package com.peltarex.ad;

import android.os.Handler;
import android.os.Message;

final class RecentResetHandler extends Handler {
	final RecentAdManager manager;
	RecentResetHandler(RecentAdManager recentAdManager) {
		super();
		this.manager = recentAdManager;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
			case 1001 :
				if (manager.state == RecentAdState.LOADING) {
					manager.state = RecentAdState.IDLE;
				}
				break;
		}
	}
}
