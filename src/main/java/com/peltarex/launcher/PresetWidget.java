/*
 * Describes a preset by a fixed id and item type, with spans that start at one cell and can be
 * widened afterwards.
 */
package com.peltarex.launcher;

/**
 * A widget of this launcher's own: its id, item type and spans.
 */
public class PresetWidget {
    public final int id;
    public final int itemType;
    public int spanX = 1;
    public int spanY = 1;
    public int minSpanX = 1;
    public int minSpanY = 1;

    public PresetWidget(int id, int itemType) {
        this.id = id;
        this.itemType = itemType;
    }
}
