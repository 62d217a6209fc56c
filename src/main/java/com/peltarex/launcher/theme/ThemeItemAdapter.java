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

	public ThemeItemAdapter(IconThemePicker icontheme, Context ctx, List list) {
		super(ctx, R.layout.icon_text_item, list);
		picker = icontheme;
	}

	private int itemLayout = R.layout.icon_text_item;

	@Override
	public final View getView(int i, View view, ViewGroup viewgroup) {
		if (view == null)
			view = picker.inflater.inflate(itemLayout, null, false);
		ThemeItem themeitem = (ThemeItem) getItem(i);
		((TextView) view.findViewById(R.id.text)).setText(themeitem.getLabel());
		ImageView imgview = (ImageView) view.findViewById(R.id.icon);
		imgview.setImageDrawable(null);
		try {
			if (themeitem.getIcon() instanceof BitmapDrawable
					&& ((BitmapDrawable) themeitem.getIcon()).getBitmap().isRecycled()) {
				themeitem.refreshIcon();
			} else {
				imgview.setImageDrawable(themeitem.getIcon());
			}
		} catch (Exception e) {
		}
		return view;
	}

	final IconThemePicker picker;
}
