/*
 * Preference screen for the color icon theme. onCreate loads seven values from the default shared
 * preferences into fields, onSharedPreferenceChanged keeps those fields in step as the user edits
 * and sets prefChanged, and savePreferences writes them back under the same keys. The OK footer
 * button and the icon-scale dialog are handled by separate listener classes that read prefChanged
 * and premiumUnlocked directly. The action bar and status bar are also colored with colorPrimary,
 * through a padded view on KitKat and through the window status bar color from Lollipop on.
 */
package com.peltarex.launcher.theme;

import android.app.ActionBar;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.analytics.agent.SessionAgent;
import com.facebook.ads.R;
import com.peltarex.launcher.setting.data.SettingsHelper;
import com.peltarex.stats.EventLogger;

public class ColorThemeConfigActivity extends PreferenceActivity
		implements SharedPreferences.OnSharedPreferenceChangeListener {
	/**
	 * Public palette of packed ARGB color ints, written as signed decimal values.
	 */
	public static final int[] themeColors = { -16738680, -11110404, -6543440, -1499549, -14312668, -26624, -5317,
			-10011977, -10453621, -16537100 };
	private boolean colorRandom;
	private int themeColor;
	private String themeBelow;
	private String themeMask;
	private String themeUpon;
	private String themeFilter;
	private float iconScale;
	private View footerView;
	/**
	 * Set by onSharedPreferenceChanged for any of the seven tracked keys; ThemeApplyClickListener
	 * reads it to decide whether to record the color theme.
	 */
	boolean prefChanged;
	/**
	 * True when a pending theme flag was found in onCreate; that flag is cleared at once, so it
	 * counts for this screen instance only.
	 */
	boolean premiumUnlocked = false;

	/**
	 * Keeps RGB and scales only alpha by 0.95, truncating the result: alpha 255 gives 242.25,
	 * stored as 242, and a fully transparent color stays at 0.
	 */
	public static int dimColor(int color) {
		final int alpha = (int) (Color.alpha(color) * 0.95);
		final int red = Color.red(color);
		final int green = Color.green(color);
		final int blue = Color.blue(color);
		return Color.argb(alpha, red, green, blue);
	}

	/**
	 * commit writes synchronously, so the values are stored before onBackPressed finishes the
	 * activity.
	 */
	final void savePreferences() {
		final SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
		final SharedPreferences.Editor editor = sharedPref.edit();
		editor.putBoolean("pref_color_theme_color_random", colorRandom);
		editor.putInt("pref_color_theme_color", themeColor);
		editor.putString("pref_color_theme_below", themeBelow);
		editor.putString("pref_color_theme_mask", themeMask);
		editor.putString("pref_color_theme_upon", themeUpon);
		editor.putString("pref_color_theme_filter", themeFilter);
		editor.putFloat("pref_color_app_icon_scale", iconScale);
		editor.commit();
	}

	public static void start(Context context) {
		Intent intent = new Intent(context, ColorThemeConfigActivity.class);
		context.startActivity(intent);
	}

	@Override
	public void onBackPressed() {
		// Saved before finishing so the cached fields, including edits picked up by the change
		// listener, persist when leaving with back.
		savePreferences();
		finish();
		super.onBackPressed();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.addPreferencesFromResource(R.id.adjust_width);

		footerView = getLayoutInflater().inflate(com.galaxy.launchernote9.R.layout.buttom_ok_cancel_panel, null);
		setListFooter(footerView);
		footerView.findViewById(com.galaxy.launchernote9.R.id.button_ok).setOnClickListener(new ThemeApplyClickListener(this));
		footerView.findViewById(com.galaxy.launchernote9.R.id.button_cancel).setOnClickListener(new CancelButtonListener(this));

		// These defaults must match those in onSharedPreferenceChanged and IconScaleClickListener,
		// for example 0.85 for the icon scale, or the fields and the dialog disagree on an unset
		// key.
		SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
		colorRandom = sharedPref.getBoolean("pref_color_theme_color_random", false);
		themeColor = sharedPref.getInt("pref_color_theme_color", Color.WHITE);
		themeBelow = sharedPref.getString("pref_color_theme_below", "none");
		themeMask = sharedPref.getString("pref_color_theme_mask", "none");
		themeUpon = sharedPref.getString("pref_color_theme_upon", "none");
		themeFilter = sharedPref.getString("pref_color_theme_filter", "0");
		iconScale = sharedPref.getFloat("pref_color_app_icon_scale", 0.85f);

		// Reading and clearing the flag together means a later launch of this screen sees it
		// unset.
		premiumUnlocked = SettingsHelper.hasPendingThemeFlag(this);
		if (premiumUnlocked) {
			SettingsHelper.clearPendingThemeFlag(this);
		}

		final Preference random = findPreference("pref_color_theme_color_random");
		final Preference color = findPreference("pref_color_theme_color");
		// The explicit color is editable only while random color is off; the cast requires the
		// random key to be a CheckBoxPreference.
		color.setEnabled(!((CheckBoxPreference) random).isChecked());
		random.setOnPreferenceClickListener(new RandomToggleClickListener(this, color));

		final Preference iconScalePref = findPreference("pref_color_app_icon_scale");
		if (iconScalePref != null) {
			// The summary shows the scale as a truncated percent, so the default 0.85 gives "85%".
			iconScalePref.setSummary(((int) (iconScale * 100)) + "%");
			iconScalePref.setOnPreferenceClickListener(new IconScaleClickListener(this, iconScalePref));
		}

		ActionBar actionBar = getActionBar();
		if (actionBar != null) {
			actionBar.setHomeButtonEnabled(true);
			actionBar.setDisplayHomeAsUpEnabled(true);
			actionBar.setDisplayShowHomeEnabled(false);
			actionBar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(com.galaxy.launchernote9.R.color.colorPrimary)));
		}

		// On KitKat the status bar is translucent, so pad the content and draw a colored bar behind it
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
				&& Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
			Window w = getWindow();
			ViewGroup rootContent = (ViewGroup) findViewById(android.R.id.content);
			w.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			int margin = 0;
			// Height of the system status bar from framework resources; margin stays 0 if the
			// dimen is not found.
			int statusBarHeightId = getResources().getIdentifier("status_bar_height", "dimen", "android");
			if (statusBarHeightId > 0) {
				margin = getResources().getDimensionPixelSize(statusBarHeightId);
			}
			View child = rootContent.getChildAt(0);
			if (child != null) {
				FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) child.getLayoutParams();
				// Shifts the content down only if it is not already offset by the bar height and
				// is not itself a bar-height view, so a repeated pass does not add the margin
				// twice.
				if (lp != null && (lp.topMargin < margin && lp.height != margin)) {
					ViewCompat.setFitsSystemWindows(child, false);
					lp.topMargin += margin;
					child.setLayoutParams(lp);
				}
			}
			View statusBarView = rootContent.getChildAt(0);
			// An existing bar-height view at index 0 is only recolored; otherwise a new colored
			// view of that height is inserted at the top.
			if (statusBarView == null || statusBarView.getLayoutParams() == null
					|| statusBarView.getLayoutParams().height != margin) {
				statusBarView = new View(this);
				ViewGroup.LayoutParams lParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, margin);
				statusBarView.setBackgroundColor(ContextCompat.getColor(this, com.galaxy.launchernote9.R.color.colorPrimary));
				rootContent.addView(statusBarView, 0, lParams);
			} else {
				statusBarView.setBackgroundColor(ContextCompat.getColor(this, com.galaxy.launchernote9.R.color.colorPrimary));
			}
		}

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			Window window = getWindow();
			// From Lollipop the window paints the status bar itself, so translucency is cleared
			// and the color is set on the window instead.
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(getResources().getColor(com.galaxy.launchernote9.R.color.colorPrimary));
		}

		ListView listView = getListView();
		if (listView != null) {
			// Zeroes left and right padding on the list and its parent while keeping top and
			// bottom, so rows span the full width.
			listView.setPadding(0, listView.getPaddingTop(), 0, listView.getPaddingBottom());
			View parent = (View) listView.getParent();
			if (parent != null) {
				parent.setPadding(0, parent.getPaddingTop(), 0, parent.getPaddingBottom());
			}
		}

		// Registered last, after the fields are loaded, so change callbacks update values that are
		// already initialized.
		PreferenceManager.getDefaultSharedPreferences(this).registerOnSharedPreferenceChangeListener(this);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		switch (item.getItemId()) {
		// Up in the action bar finishes without calling savePreferences, unlike back.
		case android.R.id.home:
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// SessionAgent pause and resume calls stay paired with the activity lifecycle.
		SessionAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		SessionAgent.onResume(this);
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
		if (key.equals("pref_color_theme_below")) {
			prefChanged = true;
			themeBelow = sharedPreferences.getString(key, "none");
			// Read again with an empty default only for the logged event value.
			String theme = sharedPreferences.getString(key, "");
			EventLogger.logEvent(getApplicationContext(), "ColorThemeConfigActivity", theme);
		} else if (key.equals("pref_color_theme_color")) {
			prefChanged = true;
			themeColor = sharedPreferences.getInt(key, Color.WHITE);
		} else if (key.equals("pref_color_theme_color_random")) {
			prefChanged = true;
			colorRandom = sharedPreferences.getBoolean(key, false);
		} else if (key.equals("pref_color_theme_mask")) {
			prefChanged = true;
			themeMask = sharedPreferences.getString(key, "none");
		} else if (key.equals("pref_color_theme_upon")) {
			prefChanged = true;
			themeUpon = sharedPreferences.getString(key, "none");
		} else if (key.equals("pref_color_theme_filter")) {
			prefChanged = true;
			themeFilter = sharedPreferences.getString(key, "0");
		} else if (key.equals("pref_color_app_icon_scale")) {
			prefChanged = true;
			iconScale = sharedPreferences.getFloat(key, 0.85f);
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		EventLogger.logEvent(getApplicationContext(), "ColorThemeConfigActivity", "ColorThemeConfigActivity onStart");
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		// Matches the registration in onCreate so no change callbacks reach this activity after it
		// is destroyed.
		PreferenceManager.getDefaultSharedPreferences(this).unregisterOnSharedPreferenceChangeListener(this);
		super.onDestroy();
	}
}
