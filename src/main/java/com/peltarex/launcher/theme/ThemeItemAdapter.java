/*
 * Array adapter that draws each theme entry as a row with an icon and a label, inflating rows
 * through the picker's inflater and reusing recycled views.
 */
package com.peltarex.launcher.theme;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galaxy.launchernote9.R;

import java.util.List;

final class ThemeItemAdapter extends ArrayAdapter {

	public ThemeItemAdapter(IconThemePicker picker, Context context, List list) {
		super(context, R.layout.icon_text_item, list);
		this.picker = picker;
	}

	private int itemLayout = R.layout.icon_text_item;

	@Override
	public final View getView(int position, View view, ViewGroup parent) {
		if (view == null)
			view = picker.inflater.inflate(itemLayout, null, false);
		ThemeItem themeItem = (ThemeItem) getItem(position);
		((TextView) view.findViewById(R.id.text)).setText(themeItem.getLabel());
		ImageView iconView = (ImageView) view.findViewById(R.id.icon);
		// Cleared first so a reused row never shows the previous entry's icon.
		iconView.setImageDrawable(null);
		try {
			// A recycled bitmap cannot be drawn, so the entry is asked to reload its icon and this
			// row stays without one until it is bound again.
			if (themeItem.getIcon() instanceof BitmapDrawable
					&& ((BitmapDrawable) themeItem.getIcon()).getBitmap().isRecycled()) {
				themeItem.refreshIcon();
			} else {
				iconView.setImageDrawable(themeItem.getIcon());
			}
		} catch (Exception e) {
		}
		return view;
	}

	final IconThemePicker picker;
}
