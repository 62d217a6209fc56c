/*
 * A single-line text view, centred at the top, that shows an item's icon above its title.
 * applyFromItemInfo fills it from a LauncherItemInfo and keeps that info as the view's tag, so
 * code given only the view can read the item back.
 */
package com.peltarex.launcher;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * An app icon with its title beneath.
 */
public class BubbleTextView extends TextView {
    public BubbleTextView(Context context) {
        this(context, null);
    }

    public BubbleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_HORIZONTAL | Gravity.TOP);
        setSingleLine();
    }

    public void applyFromItemInfo(LauncherItemInfo info, IconCache iconCache) {
        setCompoundDrawables(null, IconRenderer.createIconDrawable(getContext(), info.getIcon(iconCache), 1), null, null);
        setText(info.title);
        setTag(info);
    }
}
