/*
 * Lets a BaseQuickAdapter list be reordered by long-press dragging while swiping stays off.
 * getMovementFlags picks drag directions from the layout manager, onMove reorders the adapter's
 * data list and reports the move, and clearView posts a full refresh once the drag ends. Dragging
 * starts only after setDragEnabled(true), since isLongPressDragEnabled returns that flag.
 */
package com.quaritor.scan.common;

import android.os.Handler;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.Collections;

public class DragItemCallback extends ItemTouchHelper.Callback {
    private BaseQuickAdapter adapter;
    private boolean dragEnabled;

    public void setDragEnabled(boolean enabled) {
        this.dragEnabled = enabled;
    }


    public DragItemCallback(BaseQuickAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // The grid check must come first, because GridLayoutManager extends LinearLayoutManager
        // and would otherwise get only one axis.
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            // 支持4个方向移动
            int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
            // Swipe flags are zero in every branch, so no swipe ever reaches onSwiped.
            int swipeFlags = 0;
            return makeMovementFlags(dragFlags, swipeFlags);
        } else if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            // A horizontal list moves items left and right; a vertical one, up and down.
            int dragFlags = ((LinearLayoutManager) recyclerView.getLayoutManager()).getOrientation() == LinearLayoutManager.HORIZONTAL ?
                    ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT : ItemTouchHelper.UP | ItemTouchHelper.DOWN;
            int swipeFlags = 0;
            return makeMovementFlags(dragFlags, swipeFlags);
        } else {
            // 只支持上下移动
            int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
            int swipeFlags = 0;
            return makeMovementFlags(dragFlags, swipeFlags);
        }
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        int fromPosition = viewHolder.getAdapterPosition();
        int toPosition = target.getAdapterPosition();
        // Swaps neighbours one step at a time so the items in between shift by one. E.g. from 1 to
        // 4 swaps (1,2), (2,3), (3,4): the dragged item lands at 4 and the old 2, 3, 4 move to 1,
        // 2, 3.
        if (fromPosition < toPosition) {
            for (int i = fromPosition; i < toPosition; i++) {
                Collections.swap(adapter.getData(), i, i + 1);
            }
        } else {
            for (int i = fromPosition; i > toPosition; i--) {
                Collections.swap(adapter.getData(), i, i - 1);
            }
        }
        if (adapter != null) {
            adapter.notifyItemMoved(fromPosition, toPosition);
        }
        return true;
    }


    @Override
    public boolean isLongPressDragEnabled() {
        return dragEnabled;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        super.onSelectedChanged(viewHolder, actionState);
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // The notifyDataSetChanged call is posted to the current thread's Handler, so it runs
        // after clearView and the drag cleanup have returned rather than inside them.
        super.clearView(recyclerView, viewHolder);
        // 在调用 clearView() 后,再调用adapter.notifyDataSetChanged()刷新数据
        new Handler().post(this::refreshAdapter);
    }


    private void refreshAdapter() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
}
