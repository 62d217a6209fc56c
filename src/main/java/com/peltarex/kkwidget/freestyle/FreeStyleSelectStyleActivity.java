/*
 * Gives WidgetSetupActivity this screen's title and its action, so confirming sends the freestyle
 * create broadcast with the widget id.
 */
package com.peltarex.kkwidget.freestyle;

import com.galaxy.launchernote9.R;
import com.peltarex.kkwidget.WidgetSetupActivity;
import com.peltarex.launcher.Launcher;

/**
 * The setup screen of the freestyle widget.
 */
public class FreeStyleSelectStyleActivity extends WidgetSetupActivity {
    /**
     * Opens this screen with the widget id through the base class's start.
     */
    public static void start(Launcher launcher, int widgetId, boolean edit) {
        start(launcher, FreeStyleSelectStyleActivity.class, widgetId);
    }

    @Override
    protected String createAction() {
        return "com.peltarex.kkwidget.ACTION_FREE_STYLE_WIDGET_CREATE";
    }

    @Override
    protected int titleResource() {
        return R.string.preset_freestyle;
    }
}
