/*
 * A plain LinearLayout for the edit-mode settings page, with only the constructor that XML layout
 * inflation calls.
 */
package com.peltarex.launcher;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * The settings page of edit mode: its entries open the launcher's screens.
 */
public class EditModeSettingLayoutView extends LinearLayout {
    public EditModeSettingLayoutView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
