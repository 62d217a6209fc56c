/*
 * A text button that opens a modal dropdown of menu entries anchored to a given view. setItems and
 * setAdapter are separate calls and must describe the same entries in the same order, because a
 * click's position indexes items while the adapter draws the rows. A chosen entry closes the popup
 * and goes to the DrawerLayoutListener, if one is set.
 */
package com.peltarex.launcher.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListPopupWindow;
import android.widget.TextView;

import com.peltarex.launcher.DrawerLayoutListener;

import java.util.ArrayList;

/**
 * A menu button whose entries drop down in a popup; a choice goes to the menu listener.
 */
public class SimpleSpinner extends TextView {
    /**
     * Indexed by the popup's click position, so it must match the adapter's rows.
     */
    private ArrayList<MenuItem2> items = new ArrayList<MenuItem2>();
    private MenuListAdapter adapter;
    private DrawerLayoutListener menuListener;
    private ListPopupWindow popup;

    public SimpleSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setItems(ArrayList<MenuItem2> items) {
        this.items = items;
    }

    public void setAdapter(MenuListAdapter adapter) {
        this.adapter = adapter;
    }

    public void setOnMenuItemClickListener(DrawerLayoutListener listener) {
        menuListener = listener;
    }

    public boolean isPopupShowing() {
        return popup != null && popup.isShowing();
    }

    public void showPopup(View anchor) {
        // Closes any popup already open, so only one is ever showing.
        dismissPopup();
        popup = new ListPopupWindow(getContext());
        popup.setAnchorView(anchor);
        popup.setAdapter(adapter);
        popup.setModal(true);
        popup.setOnItemClickListener((parent, view, position, id) -> {
            // The popup is dismissed before the listener runs, so isPopupShowing is already false
            // inside the listener.
            dismissPopup();
            if (menuListener != null) {
                menuListener.onMenuItemClick(items.get(position));
            }
        });
        popup.show();
    }

    public void dismissPopup() {
        if (popup != null) {
            popup.dismiss();
            popup = null;
        }
    }
}
