/*
 * Asks the user to confirm applying an icon theme package named in the launching intent. onCreate
 * reads the package, a display name and a style from extras, then shows a confirm dialog whose
 * buttons are handled by ApplyCancelListener and ApplyConfirmListener. applyThemeDelayed posts
 * ApplyThemeRunnable, which reads packageName and appName from this activity.
 */
package com.peltarex.launcher.theme;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;

import com.analytics.agent.SessionAgent;
import com.galaxy.launchernote9.R;

public class IconThemeApplyActivity extends Activity {
	String packageName;
	String appName;
	AlertDialog.Builder dialogBuilder;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		if (intent != null) {
			packageName = intent.getStringExtra("com.peltarex.launcher.theme.EXTRA_PKG");
			// Must come after packageName is read, since the label fallback looks up that package.
			appName = resolveLabel(intent);
			style = intent.getStringExtra("com.peltarex.launcher.theme.EXTRA_STYLE");
		}
		dialogBuilder = new AlertDialog.Builder(this);
		dialogBuilder.setTitle(R.string.icon_theme_apply_dialog_title);
		// appName fills the placeholder in the dialog message.
		dialogBuilder.setMessage(getString(R.string.icon_theme_apply_dialog_msg, appName));
		dialogBuilder.setNegativeButton(R.string.cancel, new ApplyCancelListener(this));
		dialogBuilder.setPositiveButton(R.string.confirm, new ApplyConfirmListener(this));
		dialogBuilder.show();
	}

	// Uses the name from the intent, falling back to the theme package's application label
	private String resolveLabel(Intent intent) {
		String name = intent.getStringExtra("com.peltarex.launcher.theme.EXTRA_NAME");
		if (name == null && packageName != null) {
			PackageManager pm = getPackageManager();
			try {
				name = pm.getApplicationLabel(pm.getApplicationInfo(packageName, PackageManager.GET_META_DATA)).toString();
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
		}
		// Never returns null: an unknown package or a missing name gives an empty string.
		return name == null ? "" : name;
	}

	private String style;

	/**
	 * Posts to a Handler on the calling thread's looper, so the theme is applied on a later pass
	 * of that loop rather than inside the caller; nothing is posted without a package.
	 */
	protected final void applyThemeDelayed() {
		if (packageName != null) {
			new Handler().post(new ApplyThemeRunnable(this));
		}
	}

	@Override
	protected void onDestroy() {
		android.os.Process.killProcess(android.os.Process.myPid());
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		SessionAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		SessionAgent.onResume(this);
	}
}
