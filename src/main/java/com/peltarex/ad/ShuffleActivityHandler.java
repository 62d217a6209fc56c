/*
 * Maps message codes to ShuffleActivity actions: 100 and 104 post showAd("BAT") after 2000 ms, 102
 * posts showAd(null) and 1003 posts showAd("FB") after 1500 ms, 101 shows the default ad at once
 * and 105 finishes the shuffle. Other codes are ignored.
 */
package com.peltarex.ad;

import android.os.Handler;
import android.os.Message;

final class ShuffleActivityHandler extends Handler {
	final ShuffleActivity activity;
	ShuffleActivityHandler(ShuffleActivity shuffleActivity) {
		super();
		this.activity = shuffleActivity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
			case 100 : {
				activity.handler.postDelayed(new ShowBatAdDelayedTask(this), 2000);
				break;
			}
			case 101 : {
				activity.showDefaultAd(false);
				break;
			}
			case 102 : {
				activity.handler.postDelayed(new LoadDefaultAdTask(this), 1500);
				break;
			}
			case 104 : {
				activity.handler.postDelayed(new ShowBatAdTask(this), 2000);
		    	break;
			}
			case 105 : {
				activity.finishShuffle();
				break;
			}
			case 1003 : {
				activity.handler.postDelayed(new ShowFbAdTask(this), 1500);
				break;
			}
		}
	}
}
