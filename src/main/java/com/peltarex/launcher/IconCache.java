/*
 * Serves each activity's icon bitmap and title. Both are loaded from the package manager on first
 * request and kept in maps by component for the cache's lifetime. The constructor reads the theme
 * package's appfilter once, and for the components it names, getIcon draws the pack's drawable
 * instead of the app's own. Both getters are synchronized, so callers on different threads share
 * the maps safely, and every icon is rendered at the device profile's size by IconRenderer.
 */
package com.peltarex.launcher;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.Xml;

import com.peltarex.launcher.setting.data.SettingsHelper;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.util.HashMap;

/**
 * Activity icons and titles from the package manager, rendered once and kept by component. An
 * applied icon pack gives each app it names in its appfilter the pack's drawable.
 */
public class IconCache {
    private final Context context;
    private final PackageManager packageManager;
    /**
     * Nothing is ever removed, so a changed app keeps its first icon and title until a new cache
     * is made.
     */
    private final HashMap<ComponentName, Bitmap> icons = new HashMap<ComponentName, Bitmap>();
    private final HashMap<ComponentName, CharSequence> titles = new HashMap<ComponentName, CharSequence>();
    private final HashMap<ComponentName, String> packDrawables = new HashMap<ComponentName, String>();
    private Resources packResources;
    private String packName;

    public IconCache(Context context) {
        this.context = context;
        packageManager = context.getPackageManager();
        loadIconPack(SettingsHelper.getThemePackage(context));
    }

    /** Reads the pack's appfilter, res/xml/appfilter.xml or assets/appfilter.xml; none for "native" or a pack that is gone. */
    private void loadIconPack(String pack) {
        try {
            // Throws NameNotFoundException when the package is not installed, which ends the load
            // with no pack entries.
            packResources = packageManager.getResourcesForApplication(pack);
            int id = packResources.getIdentifier("appfilter", "xml", pack);
            XmlPullParser parser;
            // getIdentifier returns 0 when the pack has no compiled appfilter, in which case the
            // assets file is tried instead.
            if (id != 0) {
                parser = packResources.getXml(id);
            } else {
                parser = Xml.newPullParser();
                parser.setInput(packResources.getAssets().open("appfilter.xml"), null);
            }
            // getIcon uses packName only for components found in packDrawables.
            packName = pack;
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                String component = event == XmlPullParser.START_TAG && "item".equals(parser.getName())
                        ? parser.getAttributeValue(null, "component") : null;
                // Entries look like ComponentInfo{package/class}; the 14-character prefix and the
                // closing brace are stripped before unflattening. Items missing either attribute,
                // or with a name that does not parse, are skipped.
                if (component != null && component.startsWith("ComponentInfo{") && component.endsWith("}")) {
                    ComponentName name = ComponentName.unflattenFromString(component.substring(14, component.length() - 1));
                    if (name != null && parser.getAttributeValue(null, "drawable") != null) {
                        packDrawables.put(name, parser.getAttributeValue(null, "drawable"));
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException | IOException | XmlPullParserException e) {
            // A failure partway through parsing drops every entry already read, so a pack is used
            // wholly or not at all.
            packDrawables.clear();
        }
    }

    public Drawable getFullResIcon(ActivityInfo info) {
        Drawable icon = info.loadIcon(packageManager);
        // Falls back to the system default activity icon when the app gives none.
        return icon != null ? icon : packageManager.getDefaultActivityIcon();
    }

    public synchronized Bitmap getIcon(ComponentName component) {
        Bitmap icon = icons.get(component);
        if (icon == null) {
            Drawable drawable;
            // A pack entry whose drawable name does not exist in the pack resolves to 0 and falls
            // through to the app's own icon.
            int packIcon = packDrawables.containsKey(component)
                    ? packResources.getIdentifier(packDrawables.get(component), "drawable", packName) : 0;
            try {
                drawable = packIcon != 0 ? packResources.getDrawable(packIcon, null)
                        : getFullResIcon(packageManager.getActivityInfo(component, 0));
            } catch (PackageManager.NameNotFoundException e) {
                // A component that is not installed gets the default icon, which is then cached
                // like any other.
                drawable = packageManager.getDefaultActivityIcon();
            }
            icon = IconRenderer.createIconBitmap(drawable, context);
            icons.put(component, icon);
        }
        return icon;
    }

    public synchronized CharSequence getTitle(ComponentName component) {
        CharSequence title = titles.get(component);
        if (title == null) {
            try {
                title = packageManager.getActivityInfo(component, 0).loadLabel(packageManager);
            } catch (PackageManager.NameNotFoundException e) {
                // A component that is not installed is titled with its class name, and that title
                // is cached too.
                title = component.getClassName();
            }
            titles.put(component, title);
        }
        return title;
    }
}
