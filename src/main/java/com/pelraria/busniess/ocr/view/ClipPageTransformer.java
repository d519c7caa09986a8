/*
 * Scales each pager page by its distance from the centre. The offset is clamped at one page, so
 * pages farther away stay at 85%.
 */
package com.pelraria.busniess.ocr.view;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * Crop-page pager transform: the centered page is shown at full size and its neighbours shrink
 * toward 85% as they move one page away, so the side pages peek in smaller.
 */
public class ClipPageTransformer implements ViewPager.PageTransformer {
    private static final float MIN_SCALE = 0.85f;

    @Override
    public void transformPage(View page, float position) {
        float offset = Math.min(Math.abs(position), 1f);
        // e.g. position -0.5 gives 1 - 0.15 * 0.5 = 0.925.
        float scale = 1f - (1f - MIN_SCALE) * offset;
        page.setScaleX(scale);
        page.setScaleY(scale);
    }
}
