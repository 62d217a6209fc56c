/*
 * Gives WidgetSetupActivity this screen's title and ContactWidgetConstants' create action, so
 * confirming broadcasts it with the widget id.
 */
package com.peltarex.kkwidget.kkcontact;

import com.galaxy.launchernote9.R;
import com.peltarex.kkwidget.WidgetSetupActivity;
import com.peltarex.launcher.Launcher;

/**
 * The setup screen of the contact widget.
 */
public class ContactsSelectActivity extends WidgetSetupActivity {
    /**
     * Opens this screen with the widget id through the base class's start.
     */
    public static void start(Launcher launcher, int widgetId, boolean edit, boolean single) {
        start(launcher, ContactsSelectActivity.class, widgetId);
    }

    @Override
    protected String createAction() {
        return ContactWidgetConstants.ACTION_WIDGET_CREATE;
    }

    @Override
    protected int titleResource() {
        return R.string.preset_contact;
    }
}
