/*
 * Subclasses ViewPager with its two standard constructors, and adds setNeedReAutoScroll and
 * stopAutoScroll so banner code can call them on this type.
 */
package com.pelraria.business.common.view.widget.cycleViewPager;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager of the banner. Nothing starts an automatic scroll (InitRecycleViewpager only keeps its
 * interval), so the auto-scroll switches have nothing to do.
 */
public class InfiniteViewPager extends ViewPager {

    public InfiniteViewPager(Context context) {
        super(context);
    }

    public InfiniteViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNeedReAutoScroll(boolean needReAutoScroll) {
    }

    public void stopAutoScroll() {
    }
}
