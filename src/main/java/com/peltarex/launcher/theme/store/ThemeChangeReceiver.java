/*
 * Keeps ThemeTabActivity's installed and online views in step with broadcasts. A refresh action
 * from either view sets both views' refreshing state to the shared static onlineChanged flag. A
 * theme package event, or isAppInstalled returning true for the themes app, only marks
 * pendingRefresh. The online-changed action turns on refreshing in both views and sets
 * onlineChanged.
 */
package com.peltarex.launcher.theme.store;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.peltarex.launcher.util.AppInstallUtil;

final class ThemeChangeReceiver extends BroadcastReceiver {
	final ThemeTabActivity activity;

	ThemeChangeReceiver(ThemeTabActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		String pkg = intent.getDataString();
		String action = intent.getAction();
		if (TextUtils.equals(action, ThemeOnlineView.ACTION_REFRESH)
				|| TextUtils.equals(action, ThemeInstalledView.ACTION_REFRESH)) {
			activity.pendingRefresh = true;
			activity.installedView.setRefreshing(ThemeTabActivity.onlineChanged);
			activity.onlineView.setRefreshing(ThemeTabActivity.onlineChanged);
			activity.pendingRefresh = false;
		} else if ((pkg != null && pkg.startsWith("package:com.peltarex.launcher.theme"))
				|| AppInstallUtil.isAppInstalled(context,
						"com.peltarex.launcher.themes")) {
			// Left true here, unlike the refresh branch, which resets it once both views have been
			// told.
			activity.pendingRefresh = true;
		} else if (TextUtils.equals(action, ThemeOnlineView.ACTION_CHANGED)) {
			activity.onlineView.setRefreshing(true);
			activity.installedView.setRefreshing(true);
			ThemeTabActivity.onlineChanged = true;
		}
	}
}
