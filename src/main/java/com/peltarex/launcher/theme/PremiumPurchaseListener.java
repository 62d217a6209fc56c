/*
 * Dialog button handler that opens the market listing of the premium package when pressed,
 * whatever button index is passed.
 */
package com.peltarex.launcher.theme;

import android.content.Context;
import android.content.DialogInterface;

import com.peltarex.launcher.util.AppInstallUtil;

final class PremiumPurchaseListener implements DialogInterface.OnClickListener {
	final Context context;

	PremiumPurchaseListener(IconThemePicker icontheme, Context ctx) {
		picker = icontheme;
		context = ctx;
	}

	final IconThemePicker picker;

	@Override
	public final void onClick(DialogInterface dialoginterface, int i) {
		AppInstallUtil.openInMarket(context, "com.launcher.nicelauncher.prime");
	}
}
