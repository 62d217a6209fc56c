/*
 * Implemented by views that start drags. DragController calls onDropCompleted once per drag, with
 * a null target on a cancel.
 */
package com.peltarex.launcher;

import android.view.View;

/**
 * Where a drag starts; it hears how the drop ended.
 */
public interface DragSource {
    boolean supportsFlingToDelete();

    void onFlingToDeleteCompleted();

    void onDropCompleted(View target, DragObject dragObject, boolean isFlingToDelete, boolean success);
}
