/*
 * Adapts menu entries as one-line text rows that show only their titles.
 */
package com.peltarex.launcher.widget;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.ArrayList;

/**
 * Shows menu entries by title.
 */
public class MenuListAdapter extends ArrayAdapter<String> {
    public MenuListAdapter(Context context, ArrayList<MenuItem2> items) {
        super(context, android.R.layout.simple_list_item_1);
        for (MenuItem2 item : items) {
            // Titles are added in list order, so row positions match the entries' indexes in the
            // list passed in.
            add(item.title);
        }
    }
}
