/*
 * Closes the ClearAdDialogActivity it was given when its view is clicked. The clicked view itself
 * is ignored.
 */
package com.peltarex.kkwidget;

import android.view.View;

/**
 * ClearAdDialogActivity退出按钮点击事件
 * 
 */
final class CloseDialogClickListener implements
		View.OnClickListener {

	/**
	 * 广告弹窗界面
	 */
	final ClearAdDialogActivity	activity	;

	/**
	 * 构造方法
	 * 
	 * @param clearDialog
	 *            广告弹窗界面
	 */
	CloseDialogClickListener(
			final ClearAdDialogActivity clearDialog) {
		this.activity = clearDialog;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}

}
