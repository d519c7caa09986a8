/*
 * Gives each grid cell left and right insets that split the spacing across columns, spacing above
 * the first row, and spacing below every cell. reverse mirrors the left and right split.
 */
package com.quaritor.album;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class GridSpacingDecoration extends RecyclerView.ItemDecoration {
    private int spanCount;
    private int spacing;
    private boolean includeEdge;
    private boolean reverse;

    public GridSpacingDecoration(int spanCount, int spacing, boolean reverse) {
        this.spanCount = spanCount;
        this.spacing = spacing;
        this.reverse = reverse;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view,
                               RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view); // item position
        // Example with spanCount 3 and spacing 9, not reversed: columns 0, 1 and 2 get left/right
        // of 0/6, 3/3 and 6/0. Neighbouring cells therefore always total 9 between them. Reversed
        // gives 9/3, 6/6 and 3/9. Integer division truncates uneven splits.
        int column = position % spanCount; // item column

        if(reverse) {
            outRect.left = spacing - column * spacing / spanCount; // spacing - column * ((1f / spanCount) * spacing)
            outRect.right = (column + 1) * spacing / spanCount; // (column + 1) * ((1f / spanCount) * spacing)
        }
        else {
            outRect.left = column * spacing / spanCount; // column * ((1f / spanCount) * spacing)
            outRect.right = spacing - (column + 1) * spacing / spanCount; // spacing - (column + 1) * ((1f / spanCount) * spacing)
        }
        // The first spanCount positions form the top row. Other rows get their top gap from the
        // bottom inset of the row above.
        if (position < spanCount) { // top edge
            outRect.top = spacing;
        }
        if (includeEdge) {
            if (position / spanCount == 0) { // top edge
                outRect.top = 0;
            }
        }
        outRect.bottom = spacing; // item bottom
    }
}
