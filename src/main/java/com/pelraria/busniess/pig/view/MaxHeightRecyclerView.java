/*
 * RecyclerView that, when maxHeight is positive, measures against an AT_MOST spec of that size
 * instead of the height spec its parent gives.
 */
package com.pelraria.busniess.pig.view;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

public class MaxHeightRecyclerView extends RecyclerView {

    private int maxHeight = 0;

    public MaxHeightRecyclerView(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        // With maxHeight 300 the list measures at most 300px tall; at 0 the parent's spec passes
        // through unchanged.
        int _heightSpec = maxHeight > 0 ? MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST)
                : heightSpec;
        super.onMeasure(widthSpec, _heightSpec);
    }
}
