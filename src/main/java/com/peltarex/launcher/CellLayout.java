/*
 * Keeps children on a fixed grid of cells. Each child's LayoutParams name its top-left cell and
 * its span, and measure and layout turn those into pixel rectangles by splitting the layout's size
 * evenly into countX by countY cells. Placement queries rebuild an occupancy map from the current
 * children on every call, so there is no separate state to keep in step with addView or
 * removeView. findCellForSpan tries positions in order and asks isRegionVacant about each one, and
 * pointToCell maps a touch point back to a cell.
 */
package com.peltarex.launcher;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * One workspace screen: a grid of countX by countY cells, each child on its own cells.
 */
public class CellLayout extends ViewGroup {
    /**
     * Grid width and height in cells. They are protected so a subclass can resize the grid, and it
     * must then request a new layout.
     */
    protected int countX;
    protected int countY;

    public CellLayout(Context context, int countX, int countY) {
        super(context);
        this.countX = countX;
        this.countY = countY;
    }

    /**
     * Cell placement of a child. The MATCH_PARENT sizes handed to the base class play no part in
     * onMeasure, which sizes children from their spans alone.
     */
    public static class LayoutParams extends ViewGroup.LayoutParams {
        public int cellX, cellY, cellHSpan, cellVSpan;

        public LayoutParams(int cellX, int cellY, int cellHSpan, int cellVSpan) {
            super(MATCH_PARENT, MATCH_PARENT);
            this.cellX = cellX;
            this.cellY = cellY;
            this.cellHSpan = cellHSpan;
            this.cellVSpan = cellVSpan;
        }
    }

    public int getCountX() {
        return countX;
    }

    public int getCountY() {
        return countY;
    }

    /** Gives the item at least one cell each way. */
    public static void calculateSpans(BaseItemInfo info) {
        info.spanX = Math.max(1, info.spanX);
        info.spanY = Math.max(1, info.spanY);
    }

    /**
     * Marks every cell that some child covers. The loop bounds clip spans reaching past the right
     * or bottom edge.
     */
    private boolean[][] occupiedCells() {
        boolean[][] occupied = new boolean[countX][countY];
        for (int i = 0; i < getChildCount(); i++) {
            LayoutParams lp = (LayoutParams) getChildAt(i).getLayoutParams();
            for (int x = lp.cellX; x < lp.cellX + lp.cellHSpan && x < countX; x++) {
                for (int y = lp.cellY; y < lp.cellY + lp.cellVSpan && y < countY; y++) {
                    occupied[x][y] = true;
                }
            }
        }
        return occupied;
    }

    /** Whether the spanX by spanY cells from (cellX, cellY) lie on the grid and are all free. */
    public boolean isRegionVacant(int cellX, int cellY, int spanX, int spanY) {
        // Off-grid regions are refused before the map is built, which also keeps the array indexes
        // below in range. For example, on a 4-wide grid, cellX 3 with spanX 2 gives 5 > 4, so the
        // method returns false.
        if (cellX < 0 || cellY < 0 || cellX + spanX > countX || cellY + spanY > countY) {
            return false;
        }
        // The map is rebuilt on each call, so every query costs one pass over all children.
        boolean[][] occupied = occupiedCells();
        for (int x = cellX; x < cellX + spanX; x++) {
            for (int y = cellY; y < cellY + spanY; y++) {
                if (occupied[x][y]) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Finds the first free spanX by spanY area, row by row, and writes its top-left cell into
     * cellXY when given.
     */
    public boolean findCellForSpan(int[] cellXY, int spanX, int spanY) {
        // Rows form the outer loop and columns the inner one. On a 4 by 5 grid with a 2 by 2 span,
        // the candidates run (0,0), (1,0), (2,0), then (0,1) and on, and the first free one wins,
        // so the grid fills left to right and then downward. A span larger than the grid skips
        // both loops and returns false.
        for (int y = 0; y + spanY <= countY; y++) {
            for (int x = 0; x + spanX <= countX; x++) {
                if (isRegionVacant(x, y, spanX, spanY)) {
                    if (cellXY != null) {
                        cellXY[0] = x;
                        cellXY[1] = y;
                    }
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Searches for a square area, so span 2 looks for a free 2 by 2 region.
     */
    public boolean findVacantCell(int[] cellXY, int span) {
        return findCellForSpan(cellXY, span, span);
    }

    /** Adds child on the cells lp names, when they lie on the grid. */
    public boolean addViewToCellLayout(View child, int index, int childId, LayoutParams lp, boolean markCells) {
        // This is the same bounds test as isRegionVacant, but occupancy is not checked here, so
        // the caller must already have found free cells.
        if (lp.cellX < 0 || lp.cellY < 0 || lp.cellX + lp.cellHSpan > countX || lp.cellY + lp.cellVSpan > countY) {
            return false;
        }
        child.setId(childId);
        addView(child, index, lp);
        return true;
    }

    /** The cell under (x, y) in this layout's coordinates. */
    public void pointToCell(float x, float y, int[] cellXY) {
        // Scales the coordinate by cells per pixel and clamps the result to the grid, so points
        // outside the view map to the nearest edge cell; Math.max(1, ...) avoids dividing by zero
        // before the first layout. For example, x 250 on a 1000-pixel-wide layout with 4 columns
        // gives 250*4/1000 = 1.
        cellXY[0] = Math.max(0, Math.min(countX - 1, (int) (x * countX / Math.max(1, getWidth()))));
        cellXY[1] = Math.max(0, Math.min(countY - 1, (int) (y * countY / Math.max(1, getHeight()))));
    }

    public void enableHardwareLayers(boolean enable) {
        // Uses a hardware layer when enabled and no layer otherwise.
        setLayerType(enable ? LAYER_TYPE_HARDWARE : LAYER_TYPE_NONE, null);
    }

    @Override
    public void setChildrenDrawnWithCacheEnabled(boolean enabled) {
        super.setChildrenDrawnWithCacheEnabled(enabled);
    }

    @Override
    public void setChildrenDrawingCacheEnabled(boolean enabled) {
        super.setChildrenDrawingCacheEnabled(enabled);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Each child is measured exactly to its span of whole cells. Integer division drops the
        // remainder: for width 1081 and 4 columns each cell is 270 pixels, and one pixel on the
        // right stays empty. countX and countY must be positive here.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int cellWidth = width / countX;
        int cellHeight = height / countY;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            child.measure(MeasureSpec.makeMeasureSpec(cellWidth * lp.cellHSpan, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(cellHeight * lp.cellVSpan, MeasureSpec.EXACTLY));
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Children are placed at their cell's top-left corner with the size found in onMeasure, so
        // layout relies on measure having run with the same cell counts.
        int cellWidth = (r - l) / countX;
        int cellHeight = (b - t) / countY;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            int left = lp.cellX * cellWidth;
            int top = lp.cellY * cellHeight;
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
        }
    }
}
