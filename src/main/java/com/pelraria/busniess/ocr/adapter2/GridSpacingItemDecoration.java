/*
 * Gives each grid item left and right offsets split by its column, plus a bottom gap. The first
 * row also gets a top gap unless includeEdge is set.
 */
package com.pelraria.busniess.ocr.adapter2;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * @description: 网格布局间隙通用设置
 **/
public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {
    private int spanCount;
    private int spacing;
    private boolean includeEdge;
    private boolean reverse;//是否反转

    public GridSpacingItemDecoration(int spanCount, int spacing, boolean reverse, boolean includeEdge) {
        this.spanCount = spanCount;
        this.spacing = spacing;
        this.reverse = reverse;
        this.includeEdge = includeEdge;
    }


    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        //此方法决定了 Item的间隔
        int position = parent.getChildAdapterPosition(view); //view对应的位置
        // This treats every item as one cell wide; for example, spanCount 3 and position 7 give
        // column 1.
        int column = position % spanCount; //view所在的列

        if (reverse) {//反转
            outRect.left = spacing - column * spacing / spanCount;
            outRect.right = (column + 1) * spacing / spanCount;
        } else {
            // With spanCount 3 and spacing 30, columns 0, 1 and 2 get left/right offsets of 0/20,
            // 10/10 and 20/0.
            outRect.left = column * spacing / spanCount;
            outRect.right = spacing - (column + 1) * spacing / spanCount;
        }
        /* 如果position是第一行，需要有顶部偏移  */
        if (position < spanCount) {
            outRect.top = spacing;
        }
        // This overrides the first-row top set above, so with includeEdge the first row gets no
        // top gap.
        if (includeEdge) {
            if (position / spanCount == 0) {
                outRect.top = 0;
            }
        }
        /*底部边距 */
        outRect.bottom = spacing;

    }
}
