/*
 * Finishes the given ClearAdDialogActivity on any click, without looking at which view was
 * clicked.
 */
package com.peltarex.kkwidget;

import android.view.View;

final class DismissDialogClickListener implements
		View.OnClickListener {

	final ClearAdDialogActivity	activity	;

	DismissDialogClickListener(
			final ClearAdDialogActivity clearDialog) {
		this.activity = clearDialog;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}

}
