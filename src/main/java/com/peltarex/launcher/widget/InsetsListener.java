/*
 * Implemented by views that want the window's system insets as a Rect.
 */
package com.peltarex.launcher.widget;

import android.graphics.Rect;

/**
 * Told of the window's system insets.
 */
public interface InsetsListener {
    void applyInsets(Rect insets);
}
