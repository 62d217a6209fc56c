/*
 * PagedViewWidget calls these after a 120 ms hold, and again on its release.
 */
package com.peltarex.launcher;

import android.view.View;

/**
 * Told when a widget cell is held briefly, and when that press ends without a drag.
 */
public interface ShortPressListener {
    void onShortPress(View v);

    void cleanUpShortPress();
}
