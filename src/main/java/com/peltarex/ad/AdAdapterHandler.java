/*
 * Handler that refreshes an AdListAdapter's list when it receives message code 20160112, skipping
 * the refresh while dataAdapter is still null.
 */
package com.peltarex.ad;

import android.os.Handler;
import android.os.Message;

final class AdAdapterHandler extends Handler {
	final AdListAdapter adapter;
	AdAdapterHandler(AdListAdapter adListAdapter) {
		super();
		this.adapter = adListAdapter;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
			case 20160112 :
				if (adapter.dataAdapter != null) {
					adapter.dataAdapter.notifyDataSetChanged();
				}
				break;
		}
	}
}
