/*
 * Plain public fields. -1 marks id, container, screen and cell as unset, and spans default to 1 x
 * 1.
 */
package com.peltarex.launcher;

import android.content.Intent;

/**
 * An item of the launcher: where it sits (container, screen, cell) and how many cells it spans.
 */
public class BaseItemInfo {
    public static final int ITEM_TYPE_APPLICATION = 0;
    public static final long CONTAINER_DESKTOP = -100L;

    public long id = -1;
    public long container = -1;
    public long screen = -1;
    public int cellX = -1;
    public int cellY = -1;
    public int spanX = 1;
    public int spanY = 1;
    public int itemType;
    public Intent intent;

    /**
     * Returns the field itself, not a copy, so changes to the returned Intent change this item.
     */
    public Intent getIntent() {
        return intent;
    }
}
