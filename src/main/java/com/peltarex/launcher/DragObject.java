/*
 * Plain holder of one drag's state, created by DragController.startDrag and passed to the drop
 * target and the drag source.
 */
package com.peltarex.launcher;

import android.view.View;

/**
 * One drag under way: what is dragged, where from, and the view that follows the finger.
 */
public class DragObject {
    public Object dragInfo;
    public DragSource dragSource;
    public View dragView;
    public boolean deferDragViewCleanupPostAnimation;
}
