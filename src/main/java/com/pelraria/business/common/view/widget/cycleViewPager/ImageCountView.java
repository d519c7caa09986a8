/*
 * Selecting an index marks that one child selected and clears all the others; an index outside the
 * child range leaves every dot cleared.
 */
package com.pelraria.business.common.view.widget.cycleViewPager;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Page indicator of the banner: a row of dot views, one per page. The dot of the selected page is
 * marked selected (its drawable's selected state shows it), all others are cleared.
 */
public class ImageCountView extends LinearLayout {

    public ImageCountView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    public ImageCountView(Context context, AttributeSet attrs) {
        // Unlike the one-argument constructor, this one takes its orientation from the layout
        // attributes, and LinearLayout defaults to horizontal.
        super(context, attrs);
    }

    public void setSelectOrder(int order) {
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            getChildAt(i).setSelected(i == order);
        }
    }
}
