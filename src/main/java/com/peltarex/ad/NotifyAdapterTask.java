/*
 * Refreshes adapter.dataAdapter when run; unlike AdAdapterHandler it needs dataAdapter non-null by
 * then.
 */
package com.peltarex.ad;

final class NotifyAdapterTask implements Runnable {
	final AdListAdapter adapter;
	NotifyAdapterTask(AdListAdapter adListAdapter) {
		this.adapter = adListAdapter;
	}

	@Override
	public void run() {
		adapter.dataAdapter.notifyDataSetChanged();
	}
}
