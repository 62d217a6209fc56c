/*
 * Names the kind of data a page load task loads; widget previews are the only kind.
 */
package com.peltarex.launcher;

/**
 * What a page load task loads.
 */
public enum PageLoadDataType {
    LOAD_WIDGET_PREVIEW_DATA
}
