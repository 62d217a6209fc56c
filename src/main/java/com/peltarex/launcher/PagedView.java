/*
 * Lays its children out as equal-width pages side by side and moves between them through scrollX:
 * a drag past the touch slop scrolls directly, and on release snapToPage animates to the current
 * page or a neighbour. Page content comes from the empty syncPages and syncPageItems hooks that
 * subclasses override. dirtyPageContent holds one flag per page, and loadAssociatedPages fills the
 * dirty pages in the window around a page. invalidatePageData does nothing until setDataIsReady,
 * and every finished snap loads the pages around the new current page.
 */
package com.peltarex.launcher;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * A row of pages laid side by side, one page wide each, scrolled a page at a time. Page content is
 * built lazily: once the data is ready, invalidatePageData syncs the pages and fills the pages
 * around the current one.
 */
public class PagedView extends ViewGroup implements ViewGroup.OnHierarchyChangeListener {
    /**
     * Snap animation length in milliseconds, used by snapToPage(int).
     */
    private static final int SNAP_DURATION = 350;

    /**
     * currentPage is the settled page; nextPage holds the snap target while a move is under way
     * and is -1 otherwise.
     */
    protected int currentPage;
    protected int nextPage = -1;
    /**
     * One flag per page, true while the page still needs syncPageItems; invalidatePageData
     * rebuilds it to the page count.
     */
    protected ArrayList<Boolean> dirtyPageContent = new ArrayList<Boolean>();
    protected int[] tempVisiblePagesRange = new int[2];
    protected int pageLayoutPaddingLeft, pageLayoutPaddingRight, pageLayoutPaddingTop, pageLayoutPaddingBottom;
    protected boolean fadeInAdjacentScreens = true;
    protected boolean centerPagesVertically = true;
    protected boolean forceDrawAllChildrenNextFrame;
    private boolean dataReady;
    private boolean pageMoving;
    private boolean animationsEnabled = true;
    private ValueAnimator snapAnimator;
    private final int touchSlop;
    private float downX;
    /**
     * Together with downX, this lets a drag scroll by the finger's travel from where the touch
     * began.
     */
    private int downScrollX;
    private boolean scrolling;

    public PagedView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setOnHierarchyChangeListener(this);
        init();
    }

    protected void init() {
    }

    /** Pages moving away recede: the scale falls off as 1 over 1 plus z. */
    static class ZInterpolator implements TimeInterpolator {
        @Override
        public float getInterpolation(float input) {
            // This works out to 2z / (1 + z): 0 at 0, about 0.67 at 0.5 and 1 at 1, rising fastest
            // at the start.
            return (1 - 1 / (1 + input)) * 2;
        }
    }

    /** A page's alpha as it scrolls out: full until halfway, then fading. */
    static class ScrollAlphaInterpolator implements TimeInterpolator {
        @Override
        public float getInterpolation(float input) {
            // At 0.75 this gives 0.5, and it reaches 0 when the input is 1.
            return input < 0.5f ? 1f : 2 * (1 - input);
        }
    }

    /** A page's turn as it scrolls out, fastest at the start. */
    static class RotationInterpolator implements TimeInterpolator {
        @Override
        public float getInterpolation(float input) {
            // At 0.5 this already gives 0.75.
            return 1 - (1 - input) * (1 - input);
        }
    }

    /** A page's shrink as it scrolls out, fastest at the end. */
    static class ScaleInterpolator implements TimeInterpolator {
        @Override
        public float getInterpolation(float input) {
            // At 0.5 this gives only 0.25.
            return input * input;
        }
    }

    public static class PageLayoutParams extends ViewGroup.LayoutParams {
        public PageLayoutParams(int width, int height) {
            super(width, height);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // Every child gets exactly the view's size less its padding, so all pages share one width;
        // the view itself takes whatever sizes the specs carry.
        int childWidth = MeasureSpec.makeMeasureSpec(width - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY);
        int childHeight = MeasureSpec.makeMeasureSpec(height - getPaddingTop() - getPaddingBottom(), MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(childWidth, childHeight);
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        for (int i = 0; i < getPageCount(); i++) {
            View page = getPageAt(i);
            // Page i sits i view widths to the right, so in a 1080-pixel view page 2 starts at
            // 2160 plus the left padding; pages follow getPageAt order, not child order.
            int left = i * width + getPaddingLeft();
            page.layout(left, getPaddingTop(), left + page.getMeasuredWidth(), getPaddingTop() + page.getMeasuredHeight());
        }
        // While a page move or a drag is under way the scroll is left alone, so a layout pass does
        // not jump it back to currentPage.
        if (!pageMoving) {
            scrollTo(currentPage * width, 0);
        }
    }

    public int getPageCount() {
        return getChildCount();
    }

    public View getPageAt(int index) {
        // indexToPage maps a page number to a child index; here the two are the same, and a
        // subclass may map them differently.
        return getChildAt(indexToPage(index));
    }

    protected int indexToPage(int index) {
        return index;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public boolean isPageMoving() {
        return pageMoving;
    }

    protected int getAssociatedLowerPageBound(int page) {
        // The window is the page and its two neighbours, clipped to the pages that exist: page 0
        // gives 0 to 1, and with five pages, page 4 gives 3 to 4.
        return Math.max(0, page - 1);
    }

    protected int getAssociatedUpperPageBound(int page) {
        return Math.min(page + 1, getPageCount() - 1);
    }

    /** The first and last page that the scroll position shows. */
    public void getVisiblePages(int[] range) {
        int width = getWidth();
        int count = getPageCount();
        // Before layout, or with no pages, the range falls back to currentPage clamped into the
        // page list, or to 0 when there are none.
        if (width == 0 || count == 0) {
            range[0] = range[1] = Math.max(0, Math.min(currentPage, count - 1));
            return;
        }
        int scrollX = getScrollX();
        // Integer division finds the page under each edge: with width 1080 and scrollX 1500, the
        // left edge is on page 1 and the right edge, at 2579, is on page 2.
        range[0] = Math.max(0, Math.min(count - 1, scrollX / width));
        range[1] = Math.max(0, Math.min(count - 1, (scrollX + width - 1) / width));
    }

    public boolean shouldDrawChild(View child) {
        return child.getVisibility() == VISIBLE && child.getAlpha() > 0;
    }

    public boolean isDataReady() {
        return dataReady;
    }

    public void setDataIsReady() {
        dataReady = true;
    }

    public void syncPages() {
    }

    public void syncPageItems(int page, boolean immediate) {
    }

    /** Rebuilds the pages and fills those associated with currentPage. */
    public void invalidatePageData(int currentPage, boolean immediateAndOnly) {
        // Calls made before setDataIsReady are dropped, not deferred, so the caller must call
        // again once the data is ready.
        if (!dataReady) {
            return;
        }
        syncPages();
        dirtyPageContent.clear();
        // Every page is marked dirty after syncPages, since syncPages may have changed how many
        // pages there are.
        for (int i = 0; i < getPageCount(); i++) {
            dirtyPageContent.add(true);
        }
        // With no pages the clamp yields 0.
        this.currentPage = Math.max(0, Math.min(currentPage, getPageCount() - 1));
        loadAssociatedPages(this.currentPage, immediateAndOnly);
        requestLayout();
    }

    public void refreshAllPages() {
        invalidatePageData(currentPage, false);
    }

    public void loadAssociatedPages(int page) {
        loadAssociatedPages(page, false);
    }

    /** Fills each dirty page in the window around page; immediateAndOnly fills just that page. */
    public void loadAssociatedPages(int page, boolean immediateAndOnly) {
        int lower = getAssociatedLowerPageBound(page);
        int upper = getAssociatedUpperPageBound(page);
        // The loop is bounded by both counts, since pages may be added after dirtyPageContent was
        // sized; such pages get no content until the next invalidatePageData.
        for (int i = 0; i < getPageCount() && i < dirtyPageContent.size(); i++) {
            // With immediateAndOnly only the given page qualifies and its syncPageItems call is
            // marked immediate; its neighbours stay dirty for a later load.
            if ((i == page || (!immediateAndOnly && lower <= i && i <= upper)) && dirtyPageContent.get(i)) {
                syncPageItems(i, i == page && immediateAndOnly);
                // Clearing the flag fills each page only once until the next invalidatePageData
                // marks it dirty again.
                dirtyPageContent.set(i, false);
            }
        }
    }

    public void snapToPage(int whichPage) {
        snapToPage(whichPage, 0, SNAP_DURATION);
    }

    protected void snapToPage(int whichPage, int delta, int duration) {
        // The target is clamped, so a swipe past the first or last page settles on that page.
        whichPage = Math.max(0, Math.min(whichPage, getPageCount() - 1));
        // Cancelling the running snap goes through its cancel path, so only the new animation's
        // end completes the move.
        if (snapAnimator != null) {
            snapAnimator.cancel();
        }
        nextPage = whichPage;
        // onPageBeginMoving fires once per move, even when one snap replaces another partway
        // through.
        if (!pageMoving) {
            pageMoving = true;
            onPageBeginMoving();
        }
        int target = whichPage * getWidth();
        // There is no animation when animations are off, the duration is not positive or the view
        // is already at the target; the move then ends at once, in this call.
        if (!animationsEnabled || duration <= 0 || getScrollX() == target) {
            scrollTo(target, 0);
            pageEndMoving();
            return;
        }
        snapAnimator = ValueAnimator.ofInt(getScrollX(), target);
        snapAnimator.setDuration(duration);
        snapAnimator.addUpdateListener(a -> scrollTo((Integer) a.getAnimatedValue(), 0));
        snapAnimator.addListener(new AnimatorListenerAdapter() {
            // A cancelled animator still calls onAnimationEnd, so this flag keeps a replaced snap
            // from ending the move that the newer snap began.
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!cancelled) {
                    pageEndMoving();
                }
            }
        });
        snapAnimator.start();
    }

    private void pageEndMoving() {
        snapAnimator = null;
        if (nextPage != -1) {
            currentPage = nextPage;
            nextPage = -1;
            onPageSelected(currentPage);
            // Loading the window around the new page fills its neighbours before they can be
            // scrolled into view.
            loadAssociatedPages(currentPage);
        }
        pageMoving = false;
        onPageEndMoving();
    }

    protected void onPageBeginMoving() {
    }

    protected void onPageEndMoving() {
    }

    protected void onPageSelected(int page) {
    }

    protected String getCurrentPageDescription() {
        // During a snap the description already names the target: moving to the third of five
        // pages reads "3 / 5".
        int page = nextPage != -1 ? nextPage : currentPage;
        return (page + 1) + " / " + getPageCount();
    }

    protected void overScroll(float amount) {
        acceleratedOverScroll(amount);
    }

    /** Pulls the edge page by amount of a page width. */
    public void acceleratedOverScroll(float amount) {
        // A negative amount pulls the first page and a positive one the last, against the drag:
        // with amount -0.2 and width 1000, the first page moves 50 pixels right.
        View edge = getPageAt(amount < 0 ? 0 : getPageCount() - 1);
        if (edge != null) {
            edge.setTranslationX(-amount * getWidth() / 4);
        }
    }

    public ViewGroup getPageIndicator() {
        return null;
    }

    public void disablePagedViewAnimations() {
        animationsEnabled = false;
    }

    public void enablePagedViewAnimations() {
        animationsEnabled = true;
    }

    public boolean isLayoutRtl() {
        return getLayoutDirection() == LAYOUT_DIRECTION_RTL;
    }

    @Override
    public void onChildViewAdded(View parent, View child) {
        handleChildViewAdded(child);
    }

    public void handleChildViewAdded(View child) {
        // A newly added child sets forceDrawAllChildrenNextFrame and invalidates, so the next
        // frame draws every page.
        forceDrawAllChildrenNextFrame = true;
        invalidate();
    }

    @Override
    public void onChildViewRemoved(View parent, View child) {
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downScrollX = getScrollX();
                scrolling = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Past the touch slop the gesture becomes a page drag: returning true sends the
                // rest of it to onTouchEvent, and the move counts as begun.
                if (Math.abs(ev.getX() - downX) > touchSlop) {
                    scrolling = true;
                    pageMoving = true;
                    onPageBeginMoving();
                }
                break;
        }
        return scrolling;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int width = getWidth();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downScrollX = getScrollX();
                return true;
            case MotionEvent.ACTION_MOVE:
                // The scroll follows the finger from where the touch began: dragging 200 pixels
                // left from scrollX 1080 gives 1280.
                int x = downScrollX - (int) (ev.getX() - downX);
                int max = Math.max(0, (getPageCount() - 1) * width);
                if (x < 0 || x > max) {
                    // Beyond either end, the excess as a fraction of the width goes to overScroll
                    // while the scroll stays clamped: 100 pixels past the last page of a
                    // 1000-pixel view passes 0.1.
                    overScroll((x < 0 ? x : x - max) / (float) Math.max(1, width));
                }
                scrollTo(Math.max(0, Math.min(x, max)), 0);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                scrolling = false;
                // Edge pages pulled by overScroll are reset before the snap so none stays offset.
                for (int i = 0; i < getPageCount(); i++) {
                    getPageAt(i).setTranslationX(0);
                }
                float dx = ev.getX() - downX;
                int page = currentPage;
                // A release turns the page only past a third of the width: in a 1080-pixel view, a
                // 400-pixel drag to the left moves to the next page, while a 300-pixel one snaps
                // back.
                if (Math.abs(dx) > width / 3f) {
                    page += dx < 0 ? 1 : -1;
                }
                snapToPage(page);
                return true;
        }
        return super.onTouchEvent(ev);
    }
}
