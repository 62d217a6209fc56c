/*
 * The root frame, which takes touches while a drag runs. Interception starts once the controller
 * reports a drag, and from then on onTouchEvent passes moves, the lift and a cancel to the
 * controller. setup must be called first; without a controller, touches pass through to the
 * children as usual.
 */
package com.peltarex.launcher;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * The launcher's root: while a drag runs, it takes the touches and hands them to the drag
 * controller.
 */
public class DragLayer extends FrameLayout {
    private DragController dragController;

    public DragLayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setup(DragController controller) {
        dragController = controller;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning true sends the rest of the gesture to onTouchEvent below, and the child that
        // had it receives a cancel.
        return dragController != null && dragController.isDragging();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (dragController == null || !dragController.isDragging()) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                dragController.onMove(ev.getX(), ev.getY());
                break;
            case MotionEvent.ACTION_UP:
                dragController.drop(ev.getX(), ev.getY());
                break;
            case MotionEvent.ACTION_CANCEL:
                dragController.cancelDrag();
                break;
        }
        // Consumes every event during a drag, including those it ignores, so nothing below reacts
        // to them.
        return true;
    }
}
