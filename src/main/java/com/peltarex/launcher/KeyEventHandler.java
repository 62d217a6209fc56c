/*
 * Both public entry points share one routine that finds the view's index among its parent's
 * children and targets the previous or next sibling. Other keys, views without a view-group parent
 * and moves past either end return false, so the event goes on to other handlers.
 */
package com.peltarex.launcher;

import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * Arrow-key focus rules: left and right move between neighbouring tabs or page items. A key is
 * consumed on both its down and its up event; the move happens on the down event.
 */
public final class KeyEventHandler {
    private KeyEventHandler() {
    }

    public static boolean handleTabKeyEvent(AccessibleTabView v, int keyCode, KeyEvent e) {
        return moveFocus(v, keyCode, e);
    }

    public static boolean handleKeyEvent(View v, int keyCode, KeyEvent e) {
        return moveFocus(v, keyCode, e);
    }

    private static boolean moveFocus(View v, int keyCode, KeyEvent e) {
        if (!(v.getParent() instanceof ViewGroup)) {
            return false;
        }
        ViewGroup parent = (ViewGroup) v.getParent();
        int index = parent.indexOfChild(v);
        int target;
        if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
            target = index - 1;
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
            target = index + 1;
        } else {
            return false;
        }
        // At index 0 a left press gives -1 and is refused, as is a right press on the last child.
        if (target < 0 || target >= parent.getChildCount()) {
            return false;
        }
        // The up event still returns true so the pair stays with this view, while focus moves only
        // once.
        if (e.getAction() == KeyEvent.ACTION_DOWN) {
            parent.getChildAt(target).requestFocus();
        }
        return true;
    }
}
