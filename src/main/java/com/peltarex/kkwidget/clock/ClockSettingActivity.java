/*
 * Gives WidgetSetupActivity this screen's title and its action, so confirming sends
 * "action_clock_view_update" with the widget id.
 */
package com.peltarex.kkwidget.clock;

import com.galaxy.launchernote9.R;
import com.peltarex.kkwidget.WidgetSetupActivity;
import com.peltarex.launcher.Launcher;

/**
 * The setup screen of the analog_clock widget.
 */
public class ClockSettingActivity extends WidgetSetupActivity {
    /**
     * Opens this screen with the widget id through the base class's start.
     */
    public static void start(Launcher launcher, int widgetId, boolean edit) {
        start(launcher, ClockSettingActivity.class, widgetId);
    }

    @Override
    protected String createAction() {
        return "action_clock_view_update";
    }

    @Override
    protected int titleResource() {
        return R.string.preset_analog_clock;
    }
}
