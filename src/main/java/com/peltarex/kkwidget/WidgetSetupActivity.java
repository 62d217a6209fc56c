/*
 * Builds its own vertical layout in code: a title from titleResource and a confirm button.
 * Confirming sends the subclass's createAction broadcast, limited to this package and carrying the
 * widget id the screen was started with, then closes the screen. Subclasses supply only the action
 * and the title, and open the screen through start.
 */
package com.peltarex.kkwidget;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galaxy.launchernote9.R;

/**
 * A widget's setup screen: on confirm it sends its create broadcast, with the widget id, to the
 * launcher, which then places the widget.
 */
public abstract class WidgetSetupActivity extends Activity {
    public static final String EXTRA_WIDGET_ID = "widget_id";

    protected abstract String createAction();

    protected abstract int titleResource();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        title.setText(titleResource());
        Button confirm = new Button(this);
        confirm.setId(R.id.button_ok);
        confirm.setText(R.string.confirm);
        confirm.setOnClickListener(v -> {
            // setPackage keeps delivery inside this app. If the start intent has no id extra, -1
            // is sent.
            sendBroadcast(new Intent(createAction()).setPackage(getPackageName())
                    .putExtra(EXTRA_WIDGET_ID, getIntent().getIntExtra(EXTRA_WIDGET_ID, -1)));
            // Finishes right after sending, so the screen closes whatever the receiver does.
            finish();
        });
        layout.addView(title);
        layout.addView(confirm);
        setContentView(layout);
    }

    protected static void start(Activity launcher, Class<? extends WidgetSetupActivity> screen, int widgetId) {
        launcher.startActivity(new Intent(launcher, screen).putExtra(EXTRA_WIDGET_ID, widgetId));
    }
}
