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
import java.util.Iterator;
import java.util.List;

public final class IconThemePicker {
	public static int defaultFlags = 196609;
	private Context appContext;
	private final int maxCount;
	private int sourceMode;

	public IconThemePicker() {
		maxCount = Integer.MAX_VALUE;
		sourceMode = 0;
	}

	// True if an item with the same package is already in the list
	private static boolean containsItem(ArrayList list, ThemeItem item) {
		boolean flag = false;
		ThemeItem setitem = null;
		Iterator iterator = list.iterator();
		do {
		loop0: {
			if (!iterator.hasNext())
				break loop0;
			setitem = (ThemeItem) iterator.next();
			if (!TextUtils.equals(setitem.packageName, item.packageName))
				continue;
			flag = true;
		}
		return flag;
		} while (true);
	}

	public final void useIconPacks() {
		sourceMode = 1;
	}

	public final void show(Context context, ThemeSelectionCallback callback) {
		appContext = LauncherApplication.getAppContext();
		inflater = (LayoutInflater) appContext.getSystemService("layout_inflater");
		PackageManager packageManager = appContext.getPackageManager();
		ArrayList themeItems = new ArrayList(5);
		Resources resources = appContext.getResources();
		if (sourceMode == 0) {
			themeItems.add(new ThemeItem(this, resources.getDrawable(R.drawable.ic_more_theme), appContext.getString(R.string.theme_store), "more"));
		} else if (sourceMode == 1) {
			// Collect icon packs of the various launcher theme formats, skipping duplicate packages
			List list = packageManager.queryIntentActivities(new Intent("com.gau.go.launcherex.theme"), 0);
			int i = list.size();
			int j = 0;

			while (j < i) {
				ResolveInfo resolveinfo = (ResolveInfo) list.get(j);
				themeItems.add(new ThemeItem(this, resolveinfo.loadIcon(packageManager), resolveinfo.loadLabel(packageManager).toString(),
						resolveinfo.activityInfo.packageName));
				j++;
			}

			list = packageManager.queryIntentActivities(new Intent("org.adw.launcher.THEMES"), 0);
			for (int x = 0; x < list.size(); x++) {
				ResolveInfo resolveinfo1 = (ResolveInfo) list.get(x);
				ThemeItem themeItem = new ThemeItem(this, resolveinfo1.loadIcon(packageManager), resolveinfo1.loadLabel(packageManager).toString(),
						resolveinfo1.activityInfo.packageName);
				if (!containsItem(themeItems, themeItem)) {
					themeItems.add(themeItem);
				}
			}

			list = packageManager.queryIntentActivities(new Intent("com.peltarex.launcher.themes"), 0);
			for (int x = 0; x < list.size(); x++) {
				ResolveInfo resolveinfo1 = (ResolveInfo) list.get(x);
				ThemeItem themeItem = new ThemeItem(this, resolveinfo1.loadIcon(packageManager), resolveinfo1.loadLabel(packageManager).toString(),
						resolveinfo1.activityInfo.packageName);
				if (!containsItem(themeItems, themeItem)) {
					themeItems.add(themeItem);
				}
			}

			list = packageManager.queryIntentActivities(new Intent("android.intent.action.MAIN").addCategory("com.fede.launcher.THEME_ICONPACK"), 0);
			for (int l = 0; l < list.size(); l++) {
				ResolveInfo resolveinfo2 = (ResolveInfo) list.get(l);
				ThemeItem themeItem1 = new ThemeItem(this, resolveinfo2.loadIcon(packageManager), resolveinfo2.loadLabel(packageManager).toString(),
						resolveinfo2.activityInfo.packageName);
				if (!containsItem(themeItems, themeItem1)) {
					themeItems.add(themeItem1);
				}
			}

			list = packageManager.queryIntentActivities(new Intent("android.intent.action.MAIN").addCategory("com.anddoes.launcher.THEME"), 0);
			for (int n = 0; n < list.size(); n++) {
				ResolveInfo resolveinfo4 = (ResolveInfo) list.get(n);
				ThemeItem themeItem3 = new ThemeItem(this, resolveinfo4.loadIcon(packageManager), resolveinfo4.loadLabel(packageManager).toString(),
						resolveinfo4.activityInfo.packageName);
				if (!containsItem(themeItems, themeItem3)) {
					themeItems.add(themeItem3);
				}
			}
		}
		ArrayAdapter adapter = new ThemeItemAdapter(this, appContext, themeItems);
		AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.HoloLightAlertDialog);
		builder.setTitle(R.string.pref_icon_theme_title);
		if (themeItems.isEmpty()) {
			builder.setMessage(R.string.no_icon_pack_tip);
		} else {
			builder.setAdapter(adapter, null);
		}
		AlertDialog alertdialog = builder.create();
		ListView listview = alertdialog.getListView();
		if (listview != null) {
			listview.setOnItemClickListener(new ThemeItemClickListener(this, context, alertdialog, callback, themeItems));
		}
		alertdialog.show();
		return;
	}

	LayoutInflater inflater;

}
