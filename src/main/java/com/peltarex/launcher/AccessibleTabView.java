/*
 * A TextView used as a tab indicator that gives KeyEventHandler.handleTabKeyEvent the first chance
 * at each key press and release, and falls back to normal TextView key handling only when that
 * handler returns false.
 */
package com.peltarex.launcher;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.TextView;

public class AccessibleTabView extends TextView {

    public AccessibleTabView(Context context) {
        super(context);
    }

    public AccessibleTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AccessibleTabView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the event, so TextView never sees it.
        if (KeyEventHandler.handleTabKeyEvent(this, keyCode, event)) return true;
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (KeyEventHandler.handleTabKeyEvent(this, keyCode, event)) return true;
        return super.onKeyUp(keyCode, event);
    }
}
