/*
 * Holds the create action that SelectRahmenActivity broadcasts on confirm; cannot be instantiated.
 */
package com.peltarex.kkwidget.rahmen;

/**
 * The frame widget's broadcasts.
 */
public final class RahmenConstants {
    public static final String ACTION_WIDGET_CREATE = "com.peltarex.kkwidget.rahmen.ACTION_WIDGET_CREATE";

    private RahmenConstants() {
    }
}
