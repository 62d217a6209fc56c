/*
 * Launcher item that carries ad fields and can be built as a copy of an existing
 * LauncherItemInfo's position, container, intent, icon and title. A bitmap passed to a(Bitmap)
 * becomes the icon and, if bindView was called and that BubbleTextView still exists, is redrawn as
 * its top drawable.
 */
package com.peltarex.ad;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.a.a.bg;
import com.batmobi.Ad;
import com.peltarex.launcher.BubbleTextView;
import com.peltarex.launcher.IconRenderer;
import com.peltarex.launcher.LauncherItemInfo;

import java.lang.ref.WeakReference;

public final class AdShortcutInfo extends LauncherItemInfo implements bg {
	public String adPid;
	public int sourceType;
	public Ad ad;
	public String tag = "";

	/**
	 * Size argument handed to IconRenderer.createIconDrawable when a(Bitmap) redraws the bound
	 * view.
	 */
	private int iconSize = 1;
	/**
	 * Weak so this item does not keep the view alive; once the view is collected, a(Bitmap) only
	 * stores the icon.
	 */
	private WeakReference<BubbleTextView> viewRef;
	public int state;

	public AdShortcutInfo() {
	}

	public AdShortcutInfo(LauncherItemInfo info) {
		super();
		this.id = info.id;
		this.cellX = info.cellX;
		this.cellY = info.cellY;
		this.spanX = info.spanX;
		this.spanY = info.spanY;
		this.screen = info.screen;
		this.itemType = info.itemType;
		this.container = info.container;
		this.intent = new Intent(info.intent);
		try {
			setIcon(info.getIcon(null));
		} catch (Exception e) {
			// the copy keeps going without an icon
		}
		this.customIcon = info.customIcon;
		this.usingFallbackIcon = info.usingFallbackIcon;
		this.title = info.title;
	}

	@Override
	public void a() {
	}

	@Override
	public void a(Bitmap icon) {
		setIcon(icon);
		if (viewRef != null) {
			BubbleTextView textView = viewRef.get();
			if (textView != null) {
				Drawable topIcon = IconRenderer.createIconDrawable(textView.getContext(), icon, iconSize);
				textView.setCompoundDrawables(null, topIcon, null, null);
			}
		}

	}

	public void bindView(BubbleTextView textView) {
		viewRef = new WeakReference<>(textView);
	}
}
