/*
 * Lets a BaseQuickAdapter's list be reordered by long-press drag, in all four directions on a grid
 * and only up and down otherwise. Each move reorders the adapter's data list and notifies the
 * adapter, so the data and the shown rows stay in the same order. While a row is held it turns
 * gray, and clearView restores its background, alpha and vertical scale.
 */
package com.pelraria.busniess.ocr.adapter.touch;

import android.graphics.Canvas;
import android.graphics.Color;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.Collections;

public class ItemDragCallback extends ItemTouchHelper.Callback {

	private BaseQuickAdapter adapter;

	public ItemDragCallback(BaseQuickAdapter adapter) {
		this.adapter = adapter;
	}

	/**
	 * 设置拖拽方向
	 */
	@Override
	public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
		RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
		if (manager instanceof GridLayoutManager) {
			//设置拖拽方向为上下左右
			int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
			// Swipe flags are 0 in both branches; only dragging is offered.
			return makeMovementFlags(dragFlags, 0);
		} else {
			//设置拖拽方向为上下
			int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
			return makeMovementFlags(dragFlags, 0);
		}
	}

	@Override
	public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
		if (adapter != null) {
			int fromPosition = viewHolder.getAdapterPosition();
			int toPosition = target.getAdapterPosition();
			// Adjacent swaps shift the item one slot at a time. Moving from 1 to 4 swaps (1,2),
			// (2,3) and (3,4), so the item lands at 4 and items 2 to 4 move up one, matching what
			// notifyItemMoved tells the RecyclerView.
			if (fromPosition < toPosition) {
				for (int i = fromPosition; i < toPosition; i++) {
					Collections.swap(adapter.getData(), i, i + 1);
				}
			} else {
				for (int i = fromPosition; i > toPosition; i--) {
					Collections.swap(adapter.getData(), i, i - 1);
				}
			}
			adapter.notifyItemMoved(fromPosition, toPosition);
		}
		return true;
	}

	/**
	 * 拖拽或侧滑选中时设置背景色
	 */
	@Override
	public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
		//选中状态
		if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
			viewHolder.itemView.setBackgroundColor(Color.GRAY);
		}
		super.onSelectedChanged(viewHolder, actionState);
	}

	@Override
	public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
		super.clearView(recyclerView, viewHolder);
		//还原背景、透明度和缩放
		viewHolder.itemView.setBackgroundColor(0);
		viewHolder.itemView.setAlpha(1.0f);
		viewHolder.itemView.setScaleY(1.0f);
	}

	/**
	 * 长按拖拽可用
	 */
	@Override
	public boolean isLongPressDragEnabled() {
		return true;
	}

	/**
	 * 滑动监听
	 */
	@Override
	public void onSwiped(RecyclerView.ViewHolder viewHolder, int i) {

	}

	@Override
	public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
		super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
		//侧滑时按滑动距离渐隐并压缩高度
		if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
			// Alpha falls linearly with swipe distance; for example, a 400-pixel-wide row swiped
			// 100 pixels either way gets an alpha and scaleY of 0.75.
			float alpha = 1 - Math.abs(dX) / (float) viewHolder.itemView.getWidth();
			viewHolder.itemView.setAlpha(alpha);
			viewHolder.itemView.setScaleY(alpha);
		}
	}
}
