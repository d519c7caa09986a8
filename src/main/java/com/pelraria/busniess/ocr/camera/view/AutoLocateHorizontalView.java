/*
 * Extends RecyclerView with one selected position that is always changed through select. select
 * skips repeats, updates a SelectableAdapter, then tells the listener. Two paths lead there:
 * moveToPosition centres a given item, and the scroll listener runs snapToCenter when a user drag
 * settles. setInitPos defers the first move until the view has a width, and onLayout pads both
 * sides so that edge items can reach the centre.
 */
package com.pelraria.busniess.ocr.camera.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A horizontal list (the camera mode menu) that keeps the selected item in the middle: after a
 * scroll the item nearest the centre snaps there and becomes the selected one; the listener hears
 * of every change of the selected position.
 */
public class AutoLocateHorizontalView extends RecyclerView {

    public interface OnSelectedPositionChangedListener {
        void onCameraModeChanged(int position);
    }

    /**
     * Implemented by the menu's adapter, to show which item is selected.
     */
    public interface SelectableAdapter {
        void setSelectedPosition(int position);
    }

    private OnSelectedPositionChangedListener listener;
    /**
     * -1 means nothing is selected yet, so the first select of any valid position always goes
     * through.
     */
    private int selectedPosition = -1;
    /**
     * The position waiting for the view to get a width; -1 means nothing is pending.
     */
    private int pendingInitPos = -1;
    /**
     * Set when a drag starts and cleared only at IDLE, so a fling after a drag still snaps once it
     * stops. The snap's own smoothScrollBy never sets this flag, so a snap does not trigger
     * another snap.
     */
    private boolean dragged;

    public AutoLocateHorizontalView(@NonNull Context context) {
        super(context);
        init();
    }

    public AutoLocateHorizontalView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AutoLocateHorizontalView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // Lets items draw into the side padding set in onLayout, so the first and last items stay
        // visible when scrolled into it.
        setClipToPadding(false);
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                // Only a scroll the user dragged picks a new item; moveToPosition selects itself.
                if (newState == SCROLL_STATE_DRAGGING) {
                    dragged = true;
                } else if (newState == SCROLL_STATE_IDLE && dragged) {
                    dragged = false;
                    snapToCenter();
                }
            }
        });
    }

    public void setOnSelectedPositionChangedListener(OnSelectedPositionChangedListener listener) {
        this.listener = listener;
    }

    /**
     * The position selected at the start, applied once the list is laid out.
     */
    public void setInitPos(int position) {
        pendingInitPos = position;
        // A width of 0 means the view is not laid out yet; centring needs the width, so the move
        // is posted to the message queue instead.
        if (getWidth() > 0) {
            applyInitPos();
        } else {
            post(this::applyInitPos);
        }
    }

    private void applyInitPos() {
        // -1 means a later setInitPos or an earlier run already consumed the value, so a second
        // call does nothing.
        if (pendingInitPos < 0) {
            return;
        }
        int pos = pendingInitPos;
        // Cleared before moving so that a repeated call cannot apply the same position twice.
        pendingInitPos = -1;
        moveToPosition(pos);
    }

    /**
     * Scrolls the item at position to the middle and selects it.
     */
    public void moveToPosition(int position) {
        Adapter<?> adapter = getAdapter();
        // With no adapter or an out-of-range position, nothing scrolls and the selection stays as
        // it is.
        if (adapter == null || position < 0 || position >= adapter.getItemCount()) {
            return;
        }
        View child = getLayoutManager() == null ? null : getLayoutManager().findViewByPosition(position);
        if (child != null) {
            // This is the distance from the child's midpoint to the view's midpoint. A child
            // spanning 300 to 500 in a 1000 px view gives dx = 400 - 500 = -100, and scrolling by
            // -100 moves the item 100 px right into the middle.
            int dx = (child.getLeft() + child.getRight()) / 2 - getWidth() / 2;
            if (dx != 0) {
                smoothScrollBy(dx, 0);
            }
        } else {
            // A child that is not laid out cannot be measured, so the list jumps without
            // animation, using half the view's width as the offset.
            if (getLayoutManager() instanceof LinearLayoutManager) {
                ((LinearLayoutManager) getLayoutManager()).scrollToPositionWithOffset(position, getWidth() / 2);
            } else {
                scrollToPosition(position);
            }
        }
        // Selection happens at once, before any smooth scroll finishes. No drag took place, so the
        // end of that scroll does not run snapToCenter.
        select(position);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Runs only when the bounds changed and there is at least one child to measure.
        if (changed && getChildCount() > 0) {
            // Room on both sides so the first and the last item can reach the middle.
            View first = getChildAt(0);
            // Half the view minus half the first child lets that child's midpoint reach the
            // centre; a width of 1000 and a first child of 200 give 400 on each side.
            int side = Math.max(0, getWidth() / 2 - first.getWidth() / 2);
            // Reset only when the value differs, because setPadding requests another layout, and
            // resetting every time would keep asking for layouts.
            if (getPaddingLeft() != side) {
                setPadding(side, getPaddingTop(), side, getPaddingBottom());
            }
        }
    }

    private void snapToCenter() {
        int center = getWidth() / 2;
        View nearest = null;
        int best = Integer.MAX_VALUE;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Distance of each visible child's midpoint from the centre; only a strictly smaller
            // distance replaces best, so on a tie the earlier child wins.
            int d = Math.abs((child.getLeft() + child.getRight()) / 2 - center);
            if (d < best) {
                best = d;
                nearest = child;
            }
        }
        // With no visible children there is nothing to snap to.
        if (nearest == null) {
            return;
        }
        int position = getChildAdapterPosition(nearest);
        int dx = (nearest.getLeft() + nearest.getRight()) / 2 - center;
        if (dx != 0) {
            smoothScrollBy(dx, 0);
        }
        // A child that is leaving the adapter has NO_POSITION; it is still scrolled to but is not
        // selected.
        if (position != NO_POSITION) {
            select(position);
        }
    }

    private void select(int position) {
        // Repeats are dropped, so the adapter and the listener hear of each change only once.
        if (position == selectedPosition) {
            return;
        }
        selectedPosition = position;
        // The adapter is updated before the listener, so the menu already highlights the entry
        // when the listener runs.
        if (getAdapter() instanceof SelectableAdapter) {
            ((SelectableAdapter) getAdapter()).setSelectedPosition(position);
        }
        if (listener != null) {
            listener.onCameraModeChanged(position);
        }
    }
}
