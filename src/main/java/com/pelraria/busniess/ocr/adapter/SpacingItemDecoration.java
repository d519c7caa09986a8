/*
 * Adds a 10 dp gap to the left and right of every item and none above or below, so neighbouring
 * items sit 20 dp apart.
 */
package com.pelraria.busniess.ocr.adapter;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

//在RecyclerView添加Decoration
//通过RecyclerView的addItemDecoration(ItemDecoration decor)
public class SpacingItemDecoration extends RecyclerView.ItemDecoration {
    @Override
    public void getItemOffsets(Rect outRect, View view,
                               RecyclerView parent, RecyclerView.State state) {
        int space = com.blankj.utilcode.util.SizeUtils.dp2px(10.0F);
        outRect.set(space, 0, space, 0);
    }
}
