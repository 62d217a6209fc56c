/*
 * Receives the picker's chosen ThemeItem and starts an activity from the stored Context: the theme
 * store for the "more" entry, otherwise IconThemeApplyActivity with the item's package and label
 * as extras.
 */
package com.peltarex.launcher.theme;

import android.content.Context;
import android.content.Intent;

import com.peltarex.launcher.theme.store.ThemeTabActivity;

/**
 * The picker's choice: the store entry opens the theme store, an icon pack is offered for
 * applying.
 */
public class IconThemeSelection implements ThemeSelectionCallback {
    private final Context context;

    public IconThemeSelection(Context context) {
        this.context = context;
    }

    @Override
    public void onThemeSelected(ThemeItem item) {
        if ("more".equals(item.packageName)) {
            context.startActivity(new Intent(context, ThemeTabActivity.class));
        } else {
            // The extra keys match those ThemeInstalledView sends, so both ways into the apply
            // screen carry the same data.
            context.startActivity(new Intent(context, IconThemeApplyActivity.class)
                    .putExtra("com.peltarex.launcher.theme.EXTRA_PKG", item.packageName)
                    .putExtra("com.peltarex.launcher.theme.EXTRA_NAME", item.getLabel().toString()));
        }
    }
}
