package com.peltarex.launcher.setting.pref;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.galaxy.launchernote9.R;
import com.rey.material.widget.Switch;
import com.rey.material.widget.l;

/**
 * Checkbox preference drawn with a Switch widget. The widget and this preference's checked state
 * are kept in step through SwitchChangeListener.
 */
public class CheckBoxPreference extends android.preference.CheckBoxPreference {
    /** A cached copy of a switch, so that we can find it quickly when we need to manipulate it. */
    Switch switchWidget;

    private l checkedChangeListener = new SwitchChangeListener(this);

    /**
     * Set by onClick() before it moves the switch, so the switch listener does not call
     * callChangeListener a second time. It is cleared when the change is refused or once the
     * listener has run.
     */
    boolean clickInProgress;

    public CheckBoxPreference(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.checkBoxPreferenceStyle);
    }

    public CheckBoxPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // onBindView casts the view with id android.R.id.checkbox to Switch, so this layout must
        // supply a Switch under that id.
        setWidgetLayoutResource(R.layout.preference_widget_switch);
    }

    /**
     * Does nothing until onBindView has cached a switch.
     */
    public final void syncSwitchState() {
        if (this.switchWidget != null) this.switchWidget.b(isChecked());
    }

    @Override
    protected void onBindView(View view) {
        super.onBindView(view);
        final Switch switchView = (Switch) view.findViewById(android.R.id.checkbox);
        if (switchView != null) {
            switchView.a(null); // clear the old one if we are rebinding.
            switchView.a(isChecked());
            this.switchWidget = switchView; // cache for quick toggle.
            this.switchWidget.a(checkedChangeListener);
        }
        // The summary shown is summaryOn or summaryOff for the current state when that text is
        // non-empty, else getSummary(). When all are empty, the view is hidden.
        final TextView summaryTextView = (TextView) view.findViewById(android.R.id.summary);
        if (summaryTextView != null) {
            boolean hideSummaryText = true;

            final boolean isChecked = isChecked();
            final CharSequence summaryOn = getSummaryOn();
            final CharSequence summaryOff = getSummaryOff();

            // We ignore what's set by setText() if new text is available depending on the current checked state.
            if (isChecked && !TextUtils.isEmpty(summaryOn)) {
                // Use the summary text for the checked state.
                summaryTextView.setText(summaryOn);
                hideSummaryText = false;
            } else if (!isChecked && !TextUtils.isEmpty(summaryOff)) {
                // Use the summary text for the unchecked state.
                summaryTextView.setText(summaryOff);
                hideSummaryText = false;
            }

            // Try to use the summary text from Super if all else fails.
            if (hideSummaryText) {
                final CharSequence summaryCur = getSummary();
                if (!TextUtils.isEmpty(summaryCur)) {
                    summaryTextView.setText(summaryCur);
                    hideSummaryText = false;
                }
            }

            // Set visibility only if it needs to change.
            final int visibility = hideSummaryText ? View.GONE : View.VISIBLE;
            if (visibility != summaryTextView.getVisibility()) {
                summaryTextView.setVisibility(visibility);
            }
        }
    }

    @Override
    protected boolean callChangeListener(Object newValue) {
        return super.callChangeListener(newValue);
    }

    @Override
    protected void onClick() {
        // Assumes onBindView has already cached switchWidget.
        boolean nextCheckedState = !isChecked();

        clickInProgress = true;

        // If the listener refuses the change, nothing moves and the flag is reset, so later switch
        // events still ask the listener.
        if (callChangeListener(nextCheckedState)) {
            // The switch's listener stores the new state.
            switchWidget.setChecked(nextCheckedState);

            // Set the state directly when the switch is not attached to a window.
            if (switchWidget.getHandler() == null) {
                setChecked(nextCheckedState);
            }
        } else {
            clickInProgress = false;
        }
    }
}
