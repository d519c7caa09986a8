/*
 * Adds page snapping to a horizontal RecyclerView and scales items as pages scroll past.
 * attachToRecyclerView installs a scroll listener that sums horizontal scroll into scrollOffset
 * and derives the nearest page from it. It then rescales the previous, current and next items, and
 * reports the snapped adapter position to the SnapListener. A posted task measures the page width
 * after layout and then scrolls to currentPosition, so setCurrentPosition should be called before
 * that task runs.
 */
package com.pelraria.busniess.ocr.adapter;

import android.view.View;

import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.quaritor.scanner.R;

public class CarouselSnapHelper {

    private PagerSnapHelper snapHelper;
    private RecyclerView recyclerView;
    /**
     * Running sum of every horizontal dx since attaching; page width in pixels, excluding the
     * padding on both sides.
     */
    private int scrollOffset, pageWidth;//滚动距离偏移，每页图片宽度
    private int currentPosition;//当前选中位置
    private SnapListener listener;
    /**
     * Scale of an item a full page from centre; the centred item stays at 1.
     */
    private float minScale = 0.8F;
    private boolean scaleDisabled;

    public CarouselSnapHelper() {
        snapHelper = new PagerSnapHelper();
    }

    public void attachToRecyclerView(final RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        // 监听RecyclerView滚动
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView rv, int newState) {
                super.onScrollStateChanged(rv, newState);
                if (rv.getChildCount() == 0) {
                    return;
                }
                RecyclerView.LayoutManager lm = rv.getLayoutManager();
                View snap = snapHelper.findSnapView(lm);
                int pos = rv.getChildAdapterPosition(snap);
                if (listener == null) {
                    return;
                }
                // Fires on every scroll state change, not only when scrolling settles.
                listener.onSnapScrolled(rv, snapHelper, pos);
            }


            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                super.onScrolled(rv, dx, dy);
                // The snap position is reported on every scroll callback, before the offset is
                // updated.
                dispatchSnap(rv);
                if (dx != 0) {
                    scrollOffset = scrollOffset + dx;
                    // Nearest page: with pageWidth 900 and scrollOffset 1400, 1400 / 900 = 1.56,
                    // which rounds to 2.
                    currentPosition = Math.round(scrollOffset * 1.0f / pageWidth);
                    updateScales();
                }
            }
        });
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                // Posted because the width is known only after layout; a width of 1080 px at
                // density 3, minus dp2px(56) = 168, gives 912.
                pageWidth = recyclerView.getWidth() - com.blankj.utilcode.util.SizeUtils.dp2px((SnapConfig.basePadding + SnapConfig.extraPadding) * 2);
                recyclerView.smoothScrollToPosition(currentPosition);
                updateScales();
            }
        });
        snapHelper.attachToRecyclerView(recyclerView);
    }

    public void setListener(SnapListener listener) {
        this.listener = listener;
    }

    public void setCurrentPosition(int pos) {
        this.currentPosition = pos;
    }

    public void setScaleDisabled(boolean scaleDisabled) {
        this.scaleDisabled = scaleDisabled;
    }

    private void dispatchSnap(RecyclerView rv) {
        if (rv.getChildCount() == 0) {
            return;
        }
        RecyclerView.LayoutManager lm = rv.getLayoutManager();
        View snap = snapHelper.findSnapView(lm);
        int pos = rv.getChildAdapterPosition(snap);
        if (listener == null) {
            return;
        }
        listener.onPositionSnapped(pos);
    }

    private void updateScales() {
        if (scaleDisabled) {
            return;
        }
        // Distance from the nearest page as a fraction of a page, from 0 to 0.5 and never below
        // 0.0001: |1400 − 1800| / 900 = 0.44.
        float percent = (float) Math.max(Math.abs(scrollOffset - currentPosition * pageWidth) * 1.0 / pageWidth, 0.0001);

        View lastView = null;
        if (currentPosition > 0) {
            lastView = recyclerView.getLayoutManager().findViewByPosition(currentPosition - 1);
        }
        View currentView = recyclerView.getLayoutManager().findViewByPosition(currentPosition);
        View nextView = null;
        if (currentPosition < recyclerView.getAdapter().getItemCount() - 1) {
            nextView = recyclerView.getLayoutManager().findViewByPosition(currentPosition + 1);
        }
        if (lastView != null) {  //当前页的前一页Item的视图缩放比例从初始到最终缩放比例
            // Neighbours grow from 0.8 toward 0.9: 0.44 × 0.2 + 0.8 = 0.89.
            float value = percent * (1 - minScale) + minScale;
            setItemScale(lastView, value);
        }
        if (currentView != null) {
            // The centred item shrinks from 1 toward 0.9: 0.44 × (−0.2) + 1 = 0.91.
            float value = percent * (minScale - 1) + 1;
            setItemScale(currentView, value);
        }

        if (nextView != null) {
            float value = percent * (1 - minScale) + minScale;
            setItemScale(nextView, value);
        }
    }

    /**
     * Only scaleY changes, so each page keeps its horizontal width.
     */
    private void setItemScale(View itemView, float scale) {
        //有root子视图时只缩放root，否则缩放整个item
        View contentContainer = itemView.findViewById(R.id.root);
        if (contentContainer != null) {
            contentContainer.setScaleY(scale);
        } else {
            itemView.setScaleY(scale);
        }
    }


    public interface SnapListener {
        public void onPositionSnapped(int position);

        /**
         * 通过snaphelper监听滚动
         */
        public void onSnapScrolled(RecyclerView rv, PagerSnapHelper snapHelper, int currentSelectPos);
    }
}
