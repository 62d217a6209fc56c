package com.peltarex.kkwidget;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import com.galaxy.launchernote9.R;
import com.peltarex.launcher.BaseWidgetView;

/**
 * The one-tap boost: a tap cleans memory and shows the result with an ad.
 */
public final class BoostWidget extends BaseWidgetView {
    public BoostWidget(Context context) {
        super(context);
        TextView button = new TextView(context);
        button.setGravity(Gravity.CENTER);
        button.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.preset_boost, 0, 0);
        button.setText(R.string.preset_boost);
        button.setOnClickListener(v -> new CleanResultTask(context).execute());
        addView(button);
    }
}
