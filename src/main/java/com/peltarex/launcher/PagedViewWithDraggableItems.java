/*
 * Lets a long press start a drag only when a view is given and the pages are at rest, and leaves
 * plain touches to other handlers.
 */
package com.peltarex.launcher;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A paged view whose items start a drag on a long press, unless the pages are moving.
 */
public class PagedViewWithDraggableItems extends PagedView implements View.OnLongClickListener,
        View.OnTouchListener {
    protected int cellCountX, cellCountY;

    public PagedViewWithDraggableItems(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    protected boolean beginDragging(View v) {
        // A true result consumes the long click, so no ordinary click follows it.
        return v != null && !isPageMoving();
    }

    @Override
    public boolean onLongClick(View v) {
        return beginDragging(v);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // False leaves the touch unconsumed, so the view's own handling still runs.
        return false;
    }
}
