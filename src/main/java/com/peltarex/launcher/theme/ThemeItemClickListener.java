/*
 * Click handler for the theme picker's list. It either shows a prompt to buy the premium package,
 * whose positive button goes to PremiumPurchaseListener, or dismisses the picker and hands the
 * tapped entry to the callback. It holds the dialog and the same item list the adapter draws, so a
 * row position indexes straight into that list.
 */
package com.peltarex.launcher.theme;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import com.galaxy.launchernote9.R;
import com.peltarex.launcher.util.AppInstallUtil;

import java.util.ArrayList;

final class ThemeItemClickListener implements AdapterView.OnItemClickListener {
	final IconThemePicker picker;
	final ThemeSelectionCallback callback;
	final Context context;
	final AlertDialog dialog;
	final ArrayList items;

	ThemeItemClickListener(IconThemePicker icontheme, Context ctx, AlertDialog alertdialog, ThemeSelectionCallback themeselectioncallback, ArrayList themeitems) {
		picker = icontheme;
		context = ctx;
		dialog = alertdialog;
		callback = themeselectioncallback;
		items = themeitems;
	}

	@Override
	public final void onItemClick(AdapterView adapterview, View view, int i, long l) {
		// The purchase prompt needs both conditions to hold; otherwise the tap selects the entry.
		if ((i > 0x7FFFFFFE) && !AppInstallUtil.isInstalled(context, "com.launcher.nicelauncher.prime", "com.launcher.nicelauncher.PREMIUN_KEY"))
		{
			PremiumPurchaseListener listener = new PremiumPurchaseListener(picker, context);
			AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.HoloLightAlertDialog);
			builder.setTitle(R.string.kk_launcher_prime);
			builder.setMessage(context.getString(R.string.premium_dialog_msg));
			builder.setPositiveButton(R.string.premium_dialog_playstore, listener);
			builder.setNegativeButton(R.string.cancel, null);
			builder.show();
		} else {
			dialog.dismiss();
			// Position i matches the list order because the adapter was built from this same list.
			callback.onThemeSelected((ThemeItem) items.get(i));
		}
	}
}
