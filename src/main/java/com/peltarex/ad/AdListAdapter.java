/*
 * Keeps the BaseAdapter that lists ads and routes every refresh through AdAdapterHandler. Setting
 * an adapter posts a NotifyAdapterTask, and a change notice sends message 20160112 instead.
 */
package com.peltarex.ad;

import android.os.Handler;
import android.widget.BaseAdapter;

/**
 * Refreshes the list adapter that shows the ads, on the main looper.
 */
public class AdListAdapter {
	BaseAdapter dataAdapter;
	private final Handler handler = new AdAdapterHandler(this);

	/** Sets the list's adapter and refreshes it. */
	public void setDataAdapter(BaseAdapter dataAdapter) {
		this.dataAdapter = dataAdapter;
		handler.post(new NotifyAdapterTask(this));
	}

	/** Asks for a refresh; it is dropped while no adapter is set. */
	public void notifyAdsChanged() {
		handler.sendEmptyMessage(20160112);
	}
}
