/*
 * Shows a drawer item as a TextView with its icon drawn above the title, and reports each
 * touch-down to its callback before normal touch handling runs.
 */
package com.peltarex.launcher;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * An icon with its title on an apps page; a press tells its callback.
 */
public class PagedViewIcon extends TextView {
    private IconPressedCallback pressedCallback;

    public PagedViewIcon(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void applyFromDrawerItem(DrawerItem info, IconPressedCallback callback) {
        setCompoundDrawables(null, IconRenderer.createIconDrawable(getContext(), info.iconBitmap, 1), null, null);
        setText(info.title);
        // Keeping info as the tag lets a drag started from this view read the item back; a later
        // call replaces the earlier callback.
        setTag(info);
        pressedCallback = callback;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only the first finger's down reports; moves, ups and a null callback report nothing, and
        // the event still reaches TextView either way.
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN && pressedCallback != null) {
            pressedCallback.iconPressed(this);
        }
        return super.onTouchEvent(event);
    }

    /** Drops the pressed look. */
    public void resetDrawableState() {
        setPressed(false);
        refreshDrawableState();
    }
}
