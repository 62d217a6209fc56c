/*
 * One page of the apps drawer: a CellLayout that starts at 4 by 4 cells and can be resized.
 */
package com.peltarex.launcher;

import android.util.AttributeSet;

/**
 * One apps page: a grid of icons.
 */
public class DrawerChildView extends CellLayout {
    public DrawerChildView(Launcher launcher, PagedView pagedView, AttributeSet attrs) {
        super(launcher, 4, 4);
    }

    /**
     * Changes the grid without moving any child. requestLayout then remeasures the children at the
     * new cell size.
     */
    public void setGridSize(int countX, int countY) {
        this.countX = countX;
        this.countY = countY;
        requestLayout();
    }

    public void removeAllItems() {
        removeAllViews();
    }
}
