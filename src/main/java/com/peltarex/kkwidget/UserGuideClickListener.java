/*
 * On a click, records a clickGuide event through LauncherSetting and sends the
 * ACTION_SHOW_TEACHING_VIEW broadcast, both using the context given at construction.
 */
package com.peltarex.kkwidget;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.peltarex.launcher.LauncherSetting;

final class UserGuideClickListener implements View.OnClickListener {
	final UserGuideWidget	widget		;
	final Context		context	;

	UserGuideClickListener(final UserGuideWidget widget
			, final Context context) {
		this.widget=widget;
		this.context=context;
	}

	@Override
	public final void onClick(final View v) {

		LauncherSetting.recordEvent("clickGuide", context);

		context.sendBroadcast(new Intent(
				"com.peltarex.launcher.ACTION_SHOW_TEACHING_VIEW"));
	}
	
}
