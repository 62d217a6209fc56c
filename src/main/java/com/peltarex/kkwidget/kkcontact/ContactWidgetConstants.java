/*
 * Holds the create action that ContactsSelectActivity broadcasts on confirm; cannot be
 * instantiated.
 */
package com.peltarex.kkwidget.kkcontact;

/**
 * The contact widget's broadcasts.
 */
public final class ContactWidgetConstants {
    public static final String ACTION_WIDGET_CREATE = "com.peltarex.kkwidget.kkcontact.ACTION_WIDGET_CREATE";

    private ContactWidgetConstants() {
    }
}
