/*
 * A FrameLayout subclass that adds only a context constructor; BoostWidget extends it.
 */
package com.peltarex.launcher;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * A widget of this launcher, placed on the workspace like an app widget.
 */
public class BaseWidgetView extends FrameLayout {
    public BaseWidgetView(Context context) {
        super(context);
    }
}
