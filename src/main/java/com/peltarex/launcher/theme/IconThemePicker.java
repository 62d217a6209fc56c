/*
 * Builds a list of theme entries, shows it in a dialog and passes the tapped entry to a
 * ThemeSelectionCallback. The source mode decides the entries: by default a single "more" entry
 * for the theme store, and after useIconPacks the installed packages that answer several launcher
 * theme intents, one entry per package. show also sets inflater, which ThemeItemAdapter uses to
 * build rows, so rows can only be drawn after show has run.
 */
package com.peltarex.launcher.theme;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.galaxy.launchernote9.R;
import com.peltarex.launcher.LauncherApplication;

import java.util.ArrayList;
import java.util.List;

public final class IconThemePicker {
	public static int defaultFlags = 196609;
	private Context appContext;
	private final int maxCount;
	/**
	 * 0 lists only the theme store entry and 1 lists installed icon packs; any other value leaves
	 * the list empty.
	 */
	private int sourceMode;

	public IconThemePicker() {
		maxCount = Integer.MAX_VALUE;
		sourceMode = 0;
	}

	// True if an item with the same package is already in the list
	private static boolean containsItem(ArrayList<ThemeItem> list, ThemeItem item) {
		for (ThemeItem listItem : list) {
			if (TextUtils.equals(listItem.packageName, item.packageName)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Must be called before show to take effect.
	 */
	public final void useIconPacks() {
		sourceMode = 1;
	}

	public final void show(Context context, ThemeSelectionCallback callback) {
		// The application context is used for resources and package queries, while the dialog
		// itself is built on the caller's context.
		appContext = LauncherApplication.getAppContext();
		inflater = (LayoutInflater) appContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		PackageManager packageManager = appContext.getPackageManager();
		ArrayList<ThemeItem> themeItems = new ArrayList<ThemeItem>(5);
		Resources resources = appContext.getResources();
		if (sourceMode == 0) {
			themeItems.add(new ThemeItem(this, resources.getDrawable(R.drawable.ic_more_theme), appContext.getString(R.string.theme_store), "more"));
		} else if (sourceMode == 1) {
			// Collect icon packs of the various launcher theme formats, skipping duplicate packages
			List<ResolveInfo> list = packageManager.queryIntentActivities(new Intent("com.gau.go.launcherex.theme"), 0);
			// Results of this first query are added without the duplicate check.
			for (ResolveInfo resolveInfo : list) {
				themeItems.add(new ThemeItem(this, resolveInfo.loadIcon(packageManager), resolveInfo.loadLabel(packageManager).toString(),
						resolveInfo.activityInfo.packageName));
			}

			// This and each later query skip a package already listed, so a pack answering several
			// intents appears once, with the icon and label from its first match.
			list = packageManager.queryIntentActivities(new Intent("org.adw.launcher.THEMES"), 0);
			for (ResolveInfo resolveInfo : list) {
				ThemeItem themeItem = new ThemeItem(this, resolveInfo.loadIcon(packageManager), resolveInfo.loadLabel(packageManager).toString(),
						resolveInfo.activityInfo.packageName);
				if (!containsItem(themeItems, themeItem)) {
					themeItems.add(themeItem);
				}
			}

			list = packageManager.queryIntentActivities(new Intent("com.peltarex.launcher.themes"), 0);
			for (ResolveInfo resolveInfo : list) {
				ThemeItem themeItem = new ThemeItem(this, resolveInfo.loadIcon(packageManager), resolveInfo.loadLabel(packageManager).toString(),
						resolveInfo.activityInfo.packageName);
				if (!containsItem(themeItems, themeItem)) {
					themeItems.add(themeItem);
				}
			}

			list = packageManager.queryIntentActivities(new Intent(Intent.ACTION_MAIN).addCategory("com.fede.launcher.THEME_ICONPACK"), 0);
			for (ResolveInfo resolveInfo : list) {
				ThemeItem themeItem = new ThemeItem(this, resolveInfo.loadIcon(packageManager), resolveInfo.loadLabel(packageManager).toString(),
						resolveInfo.activityInfo.packageName);
				if (!containsItem(themeItems, themeItem)) {
					themeItems.add(themeItem);
				}
			}

			list = packageManager.queryIntentActivities(new Intent(Intent.ACTION_MAIN).addCategory("com.anddoes.launcher.THEME"), 0);
			for (ResolveInfo resolveInfo : list) {
				ThemeItem themeItem = new ThemeItem(this, resolveInfo.loadIcon(packageManager), resolveInfo.loadLabel(packageManager).toString(),
						resolveInfo.activityInfo.packageName);
				if (!containsItem(themeItems, themeItem)) {
					themeItems.add(themeItem);
				}
			}
		}
		ArrayAdapter adapter = new ThemeItemAdapter(this, appContext, themeItems);
		AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.HoloLightAlertDialog);
		builder.setTitle(R.string.pref_icon_theme_title);
		// An empty list shows a tip message instead of rows.
		if (themeItems.isEmpty()) {
			builder.setMessage(R.string.no_icon_pack_tip);
		} else {
			// No listener is passed here; taps are handled by the item listener set on the list
			// view below.
			builder.setAdapter(adapter, null);
		}
		AlertDialog alertdialog = builder.create();
		ListView listview = alertdialog.getListView();
		if (listview != null) {
			// The listener gets the dialog so it can dismiss it, and the same item list so a row
			// position maps straight to its entry.
			listview.setOnItemClickListener(new ThemeItemClickListener(this, context, alertdialog, callback, themeItems));
		}
		alertdialog.show();
	}

	/**
	 * Set in show and read by ThemeItemAdapter.getView.
	 */
	LayoutInflater inflater;

}
