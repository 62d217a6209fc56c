/*
 * Fills a widget cell's label from one of three sources, and turns a press held 120 ms into a
 * short-press call. The claimed press target is one static field shared by every cell. The delayed
 * runnable claims it only when it is empty, and only resetShortPressTarget clears it. So once one
 * cell has fired, no other cell fires until that call is made.
 */
package com.peltarex.launcher;

import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galaxy.launchernote9.R;

/**
 * A widget cell of edit mode: its preview and name. Held briefly, it tells its short-press
 * listener, so that an app widget can be bound before a drag; one cell at a time holds that press.
 */
public class PagedViewWidget extends LinearLayout {
    private static final int SHORT_PRESS_MS = 120;
    private static PagedViewWidget shortPressTarget;

    public ShortPressListener shortPressListener;
    /**
     * Runs on the main thread after the delay. It does nothing on a cell whose listener was
     * cleared in the meantime, or while another cell holds the target.
     */
    private final Runnable shortPress = () -> {
        if (shortPressListener != null && shortPressTarget == null) {
            shortPressTarget = this;
            shortPressListener.onShortPress(this);
        }
    };

    public PagedViewWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static void resetShortPressTarget() {
        shortPressTarget = null;
    }

    public void applyPreview(FastBitmapDrawable preview, boolean scale) {
        ImageView image = findViewById(R.id.widget_preview);
        image.setImageDrawable(preview);
    }

    public void setLabelColor(int color) {
        ((TextView) findViewById(R.id.widget_name)).setTextColor(color);
    }

    private void setLabel(CharSequence label) {
        ((TextView) findViewById(R.id.widget_name)).setText(label);
    }

    public void applyFromAppWidgetProviderInfo(AppWidgetProviderInfo info, int[] spans, WidgetPreviewLoader loader) {
        // The spans are appended to the label, so a provider labelled Clock with spans {2, 1}
        // reads "Clock 2×1".
        setLabel(info.loadLabel(getContext().getPackageManager()) + " " + spans[0] + "×" + spans[1]);
    }

    public void applyFromResolveInfo(PackageManager pm, ResolveInfo info, WidgetPreviewLoader loader) {
        setLabel(info.loadLabel(pm));
    }

    public void applyFromPresetWidget(PresetWidget widget, WidgetPreviewLoader loader) {
        setLabel(getContext().getString(PresetWidgets.getTitleResource(widget)));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (shortPressListener != null) {
                    // Posted only when a listener is present; an up or cancel within 120 ms
                    // removes it before it runs.
                    postDelayed(shortPress, SHORT_PRESS_MS);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                removeCallbacks(shortPress);
                // Only the cell that claimed the target asks its listener to clean up; the claim
                // itself stays until resetShortPressTarget.
                if (shortPressTarget == this) {
                    shortPressListener.cleanUpShortPress();
                }
                break;
        }
        return super.onTouchEvent(event);
    }
}
