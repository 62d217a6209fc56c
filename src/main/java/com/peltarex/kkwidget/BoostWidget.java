/*
 * Builds one centered TextView that shows the share of memory in use, worked out from MemoryInfo's
 * total and available figures. A tap runs a CleanResultTask. A broadcast on ACTION_UPDATE works
 * the label out again, and its receiver is registered only while the view is attached to a window.
 */
package com.peltarex.kkwidget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.Gravity;
import android.widget.TextView;

import com.charging.ad.BoostAdManager;
import com.galaxy.launchernote9.R;
import com.peltarex.cleanupwidget.MemoryInfo;
import com.peltarex.launcher.BaseWidgetView;

/**
 * The one-tap boost: it shows the share of memory in use, refreshed when a boost widget is
 * placed, and a tap cleans memory and shows the result with an ad, which it has loading ahead.
 */
public final class BoostWidget extends BaseWidgetView {
    static final String ACTION_UPDATE = "com.peltarex.launcher.ACTION_KK_BOOST_CLEAR_UPDATA";

    private final TextView button;
    private final BroadcastReceiver updateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            update();
        }
    };

    public BoostWidget(Context context) {
        super(context);
        // The returned instance is discarded; the call only makes sure the manager exists before
        // any tap.
        BoostAdManager.getInstance(context);
        button = new TextView(context);
        button.setGravity(Gravity.CENTER);
        button.setTextColor(0xFFFFFFFF);
        button.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.preset_boost, 0, 0);
        button.setOnClickListener(v -> new CleanResultTask(context).execute());
        addView(button);
        update();
    }

    void update() {
        long total = MemoryInfo.getTotalMemory();
        // A total of 0 from an unreadable meminfo gives 0 instead of dividing by zero. Example: 4
        // GB total and 1 GB available gives round(75.0) = 75.
        int used = total <= 0 ? 0 : Math.round(100f * (total - MemoryInfo.getAvailableMemory(getContext())) / total);
        button.setText(getContext().getString(R.string.boost_label, used));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registered on attach and unregistered on detach, so each registration is paired with
        // exactly one removal.
        getContext().registerReceiver(updateReceiver, new IntentFilter(ACTION_UPDATE), Context.RECEIVER_NOT_EXPORTED);
    }

    @Override
    protected void onDetachedFromWindow() {
        getContext().unregisterReceiver(updateReceiver);
        super.onDetachedFromWindow();
    }
}
