/*
 * A GridLayout with a fixed row count and a remembered column count, plus a callback that runs
 * once after the next layout pass.
 */
package com.peltarex.launcher;

import android.content.Context;
import android.widget.GridLayout;

/**
 * A page of widget or wallpaper cells; it runs its layout listener once after it is laid out.
 */
public class WidgetPage extends GridLayout {
    private final int cellCountX;
    private Runnable onLayoutListener;

    public WidgetPage(Context context, int cellCountX, int cellCountY) {
        super(context);
        this.cellCountX = cellCountX;
        setRowCount(cellCountY);
    }

    public int getCellCountX() {
        return cellCountX;
    }

    public void removeAllViewsOnPage() {
        removeAllViews();
        // Dropping the callback means a load queued for the old cells never runs on the emptied
        // page.
        onLayoutListener = null;
    }

    public void setOnLayoutListener(Runnable listener) {
        onLayoutListener = listener;
        // Requesting layout makes sure a pass, and so the callback, follows even when nothing else
        // changed.
        requestLayout();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (onLayoutListener != null) {
            Runnable listener = onLayoutListener;
            // Cleared before running, so a listener that itself triggers layout does not run a
            // second time.
            onLayoutListener = null;
            listener.run();
        }
    }

    @Override
    public void setChildrenDrawnWithCacheEnabled(boolean enabled) {
        super.setChildrenDrawnWithCacheEnabled(enabled);
    }

    @Override
    public void setChildrenDrawingCacheEnabled(boolean enabled) {
        super.setChildrenDrawingCacheEnabled(enabled);
    }
}
