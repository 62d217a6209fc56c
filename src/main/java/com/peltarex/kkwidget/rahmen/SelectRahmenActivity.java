/*
 * Gives WidgetSetupActivity this screen's title and RahmenConstants' create action, so confirming
 * broadcasts it with the widget id.
 */
package com.peltarex.kkwidget.rahmen;

import com.galaxy.launchernote9.R;
import com.peltarex.kkwidget.WidgetSetupActivity;
import com.peltarex.launcher.Launcher;

/**
 * The setup screen of the frame widget.
 */
public class SelectRahmenActivity extends WidgetSetupActivity {
    /**
     * Opens this screen with the widget id through the base class's start.
     */
    public static void start(Launcher launcher, int widgetId, boolean edit) {
        start(launcher, SelectRahmenActivity.class, widgetId);
    }

    @Override
    protected String createAction() {
        return RahmenConstants.ACTION_WIDGET_CREATE;
    }

    @Override
    protected int titleResource() {
        return R.string.preset_frame;
    }
}
