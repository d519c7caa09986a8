/*
 * Lays its children side by side from x 0 and opens the row by scrolling its own content. The
 * menus therefore sit past the right edge, and scrollX runs from 0 (closed) to menuWidth (fully
 * open). Intercept decides whether a gesture is a horizontal swipe, onTouchEvent follows the
 * finger, and a Scroller animates the snap through computeScroll. menuWidth comes from onMeasure,
 * so a touch before the first measure cannot open the row.
 */
package com.pelraria.busniess.ocr.view.swipe;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * Row with swipe-to-reveal menus: the first child is the content and fills the width, the other
 * children are menu views laid out to its right. A left swipe scrolls the menus into view; on
 * release the row snaps open when more than half of the menus show, else closed. With swiping
 * disabled the row behaves as a plain container.
 */
public class SwipeMenuLayout extends ViewGroup {

    /**
     * Drives the snap after release; computeScroll reads it on every frame.
     */
    private final Scroller scroller;
    private final int touchSlop;
    private boolean swipeEnable = true;
    /**
     * Sum of the visible menu widths, recomputed on each measure. It is the upper limit for
     * scrollX.
     */
    private int menuWidth;
    private float downX;
    private float downY;
    /**
     * Last x of the moving finger, so each move scrolls by the step since the previous event.
     */
    private float lastX;
    private boolean dragging;

    public SwipeMenuLayout(Context context) {
        this(context, null);
    }

    public SwipeMenuLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeMenuLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        scroller = new Scroller(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setSwipeEnable(boolean swipeEnable) {
        this.swipeEnable = swipeEnable;
        // Disabling also scrolls the row back to closed.
        if (!swipeEnable) {
            scrollTo(0, 0);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = 0;
        menuWidth = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            LayoutParams lp = child.getLayoutParams();
            // The content child is forced to the row's full width, so the menus start just past
            // the right edge. Menus measure from their own layout width.
            int childWidthSpec = i == 0
                    ? MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY)
                    : getChildMeasureSpec(widthMeasureSpec, 0, lp.width);
            child.measure(childWidthSpec, getChildMeasureSpec(heightMeasureSpec, 0, lp.height));
            height = Math.max(height, child.getMeasuredHeight());
            if (i > 0) {
                menuWidth += child.getMeasuredWidth();
            }
        }
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
        // Menus stretch to the row height.
        for (int i = 1; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Second pass: match_parent menus are remeasured to exactly the final row height,
            // which the first pass did not know yet.
            if (child.getVisibility() != GONE && child.getLayoutParams().height == LayoutParams.MATCH_PARENT) {
                child.measure(MeasureSpec.makeMeasureSpec(child.getMeasuredWidth(), MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY));
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            // Children are placed left to right from 0 at their measured sizes.
            child.layout(left, 0, left + child.getMeasuredWidth(), child.getMeasuredHeight());
            left += child.getMeasuredWidth();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!swipeEnable) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = Math.abs(ev.getX() - downX);
                // Takes over only once horizontal travel passes the touch slop and exceeds
                // vertical travel, so taps and vertical list scrolling still reach the children;
                // e.g. dx 20 and dy 5 with a slop of 16 start a swipe.
                if (dx > touchSlop && dx > Math.abs(ev.getY() - downY)) {
                    dragging = true;
                    // Stops a scrolling parent list from taking over the swipe.
                    getParent().requestDisallowInterceptTouchEvent(true);
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!swipeEnable) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                downY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                // Moving the finger left raises scrollX by the same amount. The result is clamped
                // to 0..menuWidth, so the row cannot open past its menus or move right of closed.
                int target = (int) (getScrollX() + lastX - ev.getX());
                scrollTo(Math.max(0, Math.min(menuWidth, target)), 0);
                lastX = ev.getX();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Snaps at half the menu width; e.g. with 200 px of menus, scrollX 120 opens fully
                // and 90 closes.
                int end = getScrollX() > menuWidth / 2 ? menuWidth : 0;
                // Animates from the current scroll with the Scroller's default duration. The
                // invalidate call starts the computeScroll loop.
                scroller.startScroll(getScrollX(), 0, end - getScrollX(), 0);
                invalidate();
                dragging = false;
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }

    @Override
    public void computeScroll() {
        // Applies the next scroller position each frame and invalidates again until the animation
        // ends.
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), 0);
            invalidate();
        }
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        // Children get MarginLayoutParams, both from XML and by default (full width, wrap height).
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }
}
