/*
 * Checks that an AccessibleTabView handles a right arrow key by moving focus to the next tab in
 * its LinearLayout, so the key never reaches the TextView's own cursor handling. Two focusable
 * tabs are attached to a Robolectric activity, and the first tab is focused. Its selection start
 * is recorded before the key events are sent.
 */
package com.peltarex.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.KeyEvent;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AccessibleTabViewTest {
    @Test
    public void consumedKeyMovesFocusAndNeverReachesTextView() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout tabs = new LinearLayout(activity);
        AccessibleTabView first = new AccessibleTabView(activity);
        AccessibleTabView second = new AccessibleTabView(activity);
        for (AccessibleTabView tab : new AccessibleTabView[] { first, second }) {
            tab.setFocusable(true);
            tab.setFocusableInTouchMode(true);
            tab.setText("tab");
            tabs.addView(tab);
        }
        activity.setContentView(tabs);
        first.requestFocus();
        // Recorded so the end of the test can show that the consumed down and up events left the
        // first tab's cursor where it was.
        int selection = first.getSelectionStart();

        KeyEvent down = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT);
        // A true result means this view handled the key, and focus must already be on the second
        // tab when the call returns.
        assertTrue(first.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, down));
        assertTrue(second.isFocused());
        // The matching up event is still claimed by the first tab, even though it no longer has
        // focus.
        assertTrue(first.onKeyUp(KeyEvent.KEYCODE_DPAD_RIGHT, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_RIGHT)));
        assertTrue(second.isFocused());
        assertEquals(selection, first.getSelectionStart());

        // Past the last tab the handler lets the key through to the TextView.
        assertFalse(second.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, down));
        // The key the handler lets through leaves focus on the last tab; it does not wrap around
        // to the first.
        assertTrue(second.isFocused());
    }
}
