/*
 * Hands every key event to KeyEventHandler; a true result consumes the event, and false lets the
 * view handle it.
 */
package com.peltarex.launcher;

import android.view.KeyEvent;
import android.view.View;

/**
 * Arrow keys on the last tab and the market button move between their neighbours.
 */
final class TabKeyListener implements View.OnKeyListener {
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        return KeyEventHandler.handleKeyEvent(v, keyCode, event);
    }
}
