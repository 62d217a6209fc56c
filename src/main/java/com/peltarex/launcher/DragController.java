/*
 * Holds at most one drag in dragObject. startDrag adds an image view to the drag layer, onMove
 * shifts it by the finger position less the touch offset, and drop or cancelDrag ends it. Both
 * endings clear the state and leave spring-loaded mode before telling the drag source the outcome,
 * so the drag is already over when the source is called. startDrag must come first; onMove, drop
 * and cancelDrag do nothing when no drag is under way.
 */
package com.peltarex.launcher;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.view.View;
import android.widget.ImageView;

/**
 * Runs a drag: a copy of the dragged image follows the finger on the drag layer, and the drop
 * lands on the workspace, which places the item or refuses it.
 */
public class DragController {
    public static final int DRAG_ACTION_MOVE = 0;
    public static final int DRAG_ACTION_COPY = 1;

    private final Launcher launcher;
    private DragObject dragObject;
    private Point offset;

    public DragController(Launcher launcher) {
        this.launcher = launcher;
    }

    public void startDrag(View v, Bitmap b, DragSource source, Object dragInfo, int dragAction,
            Point dragOffset, float initialDragViewScale) {
        dragObject = new DragObject();
        dragObject.dragInfo = dragInfo;
        dragObject.dragSource = source;
        ImageView dragView = new ImageView(launcher);
        // The caller may recycle b as soon as this returns.
        dragView.setImageBitmap(b.copy(Bitmap.Config.ARGB_8888, false));
        dragView.setScaleX(initialDragViewScale);
        dragView.setScaleY(initialDragViewScale);
        dragObject.dragView = dragView;
        // A null offset puts the image's top-left corner under the finger.
        offset = dragOffset != null ? dragOffset : new Point();
        launcher.getDragLayer().addView(dragView);
    }

    public boolean isDragging() {
        return dragObject != null;
    }

    public void onMove(float x, float y) {
        if (dragObject != null) {
            // Translation is counted from the image's laid-out position, so with offset (20, 30) a
            // finger at (100, 200) shifts the image by (80, 170).
            dragObject.dragView.setTranslationX(x - offset.x);
            dragObject.dragView.setTranslationY(y - offset.y);
        }
    }

    /** Drops at (x, y) in drag-layer coordinates; answers whether the workspace took the item. */
    public boolean drop(float x, float y) {
        DragObject d = dragObject;
        if (d == null) {
            return false;
        }
        Workspace workspace = launcher.workspace;
        // Moves the point into the workspace's coordinates by subtracting the workspace's left and
        // top within its parent.
        boolean success = workspace.onDrop(d, x - workspace.getLeft(), y - workspace.getTop());
        endDrag();
        d.dragSource.onDropCompleted(workspace, d, false, success);
        return success;
    }

    public void cancelDrag() {
        DragObject d = dragObject;
        if (d != null) {
            endDrag();
            // A null target tells the source that no view received the drop.
            d.dragSource.onDropCompleted(null, d, false, false);
        }
    }

    private void endDrag() {
        // When a drop has claimed the drag view for an animation, the view stays in the drag layer
        // for that code to remove.
        if (!dragObject.deferDragViewCleanupPostAnimation) {
            launcher.getDragLayer().removeView(dragObject.dragView);
        }
        dragObject = null;
        launcher.exitSpringLoadedDragMode();
    }
}
