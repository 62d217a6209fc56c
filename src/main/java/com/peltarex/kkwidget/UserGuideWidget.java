/*
 * Inflates the userguide_widget layout into a launcher widget and sets a UserGuideClickListener on
 * its user_guide view. A tap on that view records an event and broadcasts the request to show the
 * teaching view. The attach and detach overrides only call the superclass.
 */
package com.peltarex.kkwidget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.galaxy.launchernote9.R;
import com.peltarex.launcher.BaseWidgetView;

/**
 * 用户引导小部件
 * 
 */
public final class UserGuideWidget extends BaseWidgetView {

	public UserGuideWidget(final Context context) {
		super(context);

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.userguide_widget, this);

		View view = findViewById(R.id.user_guide);

		view.setOnClickListener(new UserGuideClickListener(
				this, context));
	}

	@Override
	protected final void onAttachedToWindow() {
		super.onAttachedToWindow();
	}

	@Override
	protected final void onDetachedFromWindow() {
		super.onDetachedFromWindow();
	}

}
