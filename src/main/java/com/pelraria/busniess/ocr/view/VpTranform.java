/*
 * Scales and fades each page by its clamped distance from the centre; e.g. position 0.5 gives
 * scale 0.95 and alpha 0.8, and anything past one page stays at 0.9 and 0.6.
 */
package com.pelraria.busniess.ocr.view;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * Page transform of the edit pagers: pages one position away are shown at 90% size and 60%
 * opacity, the centered page at full size and opacity, in between linearly.
 */
public class VpTranform implements ViewPager.PageTransformer {
    private static final float MIN_SCALE = 0.9f;
    private static final float MIN_ALPHA = 0.6f;

    @Override
    public void transformPage(View page, float position) {
        float offset = Math.min(Math.abs(position), 1f);
        float scale = 1f - (1f - MIN_SCALE) * offset;
        page.setScaleX(scale);
        page.setScaleY(scale);
        page.setAlpha(1f - (1f - MIN_ALPHA) * offset);
    }
}
