/*
 * Draws the alphabet down its height and turns a touch into a page turn in the drawer. The height
 * inside the padding is split into 26 equal rows. A touch picks the row under it, clamped to A
 * through Z, and the paged view snaps to the page it names for that letter. Touches are ignored
 * until setPagedView has been called.
 */
package com.peltarex.launcher.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.peltarex.launcher.AppsCustomizePagedView;

/**
 * A column of letters beside the drawer; touching a letter turns to the page of the apps that
 * start with it.
 */
public class RulerView extends View {
    private static final String LETTERS = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private AppsCustomizePagedView pagedView;

    public RulerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0xFFFFFFFF);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(11 * context.getResources().getDisplayMetrics().scaledDensity);
    }

    public void setPagedView(AppsCustomizePagedView pagedView) {
        this.pagedView = pagedView;
    }

    private float rowHeight() {
        // With a height of 520 and no padding, each row is 20 pixels high.
        return (getHeight() - getPaddingTop() - getPaddingBottom()) / (float) LETTERS.length();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (int i = 0; i < LETTERS.length(); i++) {
            // Each letter is centred across the width, with its baseline on the bottom edge of its
            // row.
            canvas.drawText(LETTERS.substring(i, i + 1), getWidth() / 2f,
                    getPaddingTop() + rowHeight() * (i + 1), paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (pagedView == null || rowHeight() <= 0) {
            return false;
        }
        // Touching at y 45 with 20-pixel rows gives row 2, "C". Positions above or below the
        // letters clamp to "A" or "Z", so dragging past either end still picks a letter.
        int row = (int) ((event.getY() - getPaddingTop()) / rowHeight());
        char letter = LETTERS.charAt(Math.max(0, Math.min(LETTERS.length() - 1, row)));
        pagedView.snapToPage(pagedView.getPageForLetter(letter));
        return true;
    }
}
