/*
 * Builds the mixed list of offers and maps a preset's id to its preview drawable and title string.
 * getPresetWidgets returns PresetWidget objects followed by AppWidgetProviderInfo objects, which
 * is why its element type is Object. The preview loader and the widget cells later tell the two
 * apart by type.
 */
package com.peltarex.launcher;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.graphics.Point;

import com.galaxy.launchernote9.R;
import com.peltarex.launcher.util.AppInstallUtil;

import java.util.ArrayList;
import java.util.Collection;

/**
 * The widgets offered in edit mode besides the panel's own: the shared presets, the market entries
 * for the widget apps not installed, and the installed app widgets. Ids below zero are the system
 * entries and market pages.
 */
public final class PresetWidgets {
    public static final Point DEFAULT_MIN_SPAN = new Point(1, 1);
    public static final Point SWITCH_MIN_SPAN = new Point(4, 1);
    public static final Point DIGITAL_CLOCK_MIN_SPAN = new Point(2, 1);

    public static final int CLEANER = 8080;
    public static final int USER_GUIDE = 8082;
    public static final int BOOST = 8092;
    public static final int DIGITAL_CLOCK = 8093;

    private PresetWidgets() {
    }

    public static Collection<Object> getPresetWidgets() {
        Context context = LauncherApplication.getAppContext();
        ArrayList<Object> widgets = new ArrayList<Object>();
        // The cleaner is the only preset here wider than one cell: four columns, shrinkable to
        // two.
        PresetWidget cleaner = new PresetWidget(CLEANER, 5);
        cleaner.spanX = 4;
        cleaner.minSpanX = 2;
        widgets.add(cleaner);
        widgets.add(new PresetWidget(USER_GUIDE, 5));
        String[] widgetApps = { "com.peltarex.superwidget", "com.peltarex.widget", "com.peltarex.calendar" };
        for (int i = 0; i < widgetApps.length; i++) {
            if (!AppInstallUtil.isAppInstalled(context, widgetApps[i])) {
                // Each missing app gets -1003 minus its index: superwidget -1003, widget -1004,
                // calendar -1005. With only the calendar missing, the list gains just -1005.
                widgets.add(createPresetWidget(-1003 - i));
            }
        }
        // Installed providers always come after every preset and market entry.
        widgets.addAll(AppWidgetManager.getInstance(context).getInstalledProviders());
        return widgets;
    }

    /** A one-cell entry for a system or market id. */
    public static Object createPresetWidget(int id) {
        // Like the user guide, each entry made here is item type 5 and one cell by one.
        return new PresetWidget(id, 5);
    }

    public static int getPreviewResource(PresetWidget widget) {
        switch (widget.id) {
            case CLEANER: return R.drawable.preset_cleaner;
            case USER_GUIDE: return R.drawable.ic_user_guide;
            case 8087: return R.drawable.preset_frame;
            case 8088: return R.drawable.preset_contact;
            case 8089: return R.drawable.preset_switch;
            case 8090: return R.drawable.preset_analog_clock;
            case 8091: return R.drawable.preset_freestyle;
            case BOOST: return R.drawable.preset_boost;
            case DIGITAL_CLOCK: return R.drawable.preset_digital_clock;
            case -1000: return R.drawable.preset_system_widget;
            case -1001: return R.drawable.preset_system_shortcut;
            case -1002: return R.drawable.tnine_search;
            // Any id not listed here, including the market ids -1003 to -1005, gets the market
            // drawable.
            default: return R.drawable.preset_market;
        }
    }

    public static int getTitleResource(PresetWidget widget) {
        switch (widget.id) {
            case CLEANER: return R.string.preset_cleaner;
            case USER_GUIDE: return R.string.kkhelp_app_name;
            case 8087: return R.string.preset_frame;
            case 8088: return R.string.preset_contact;
            case 8089: return R.string.preset_switch;
            case 8090: return R.string.preset_analog_clock;
            case 8091: return R.string.preset_freestyle;
            case BOOST: return R.string.preset_boost;
            case DIGITAL_CLOCK: return R.string.preset_digital_clock;
            case -1000: return R.string.preset_system_widget;
            case -1001: return R.string.preset_system_shortcut;
            case -1002: return R.string.preset_settings_shortcut;
            case -1003: return R.string.preset_super_widget;
            case -1004: return R.string.preset_dashclock;
            // -1005 and any other unlisted id reach this default.
            default: return R.string.preset_calendar;
        }
    }
}
