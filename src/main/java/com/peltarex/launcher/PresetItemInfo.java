/*
 * Wraps a preset as a placeable item, copying its type and spans once at construction, so later
 * span changes on the preset are not seen.
 */
package com.peltarex.launcher;

/**
 * A preset widget offered in edit mode.
 */
public class PresetItemInfo extends ItemInfo {
    public final PresetWidget presetWidget;

    public PresetItemInfo(PresetWidget presetWidget) {
        this.presetWidget = presetWidget;
        itemType = presetWidget.itemType;
        spanX = presetWidget.spanX;
        spanY = presetWidget.spanY;
        minSpanX = presetWidget.minSpanX;
        minSpanY = presetWidget.minSpanY;
    }
}
