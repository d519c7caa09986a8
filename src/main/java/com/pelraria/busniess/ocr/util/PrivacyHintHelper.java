/*
 * Shakes the given view through ShakeAnimator. A null view is ignored, so a caller may pass a view
 * that is not bound yet.
 */
package com.pelraria.busniess.ocr.util;

import android.view.View;

import com.pelraria.business.utils.ShakeAnimator;

/**
 * Draws the user's eye to the privacy consent row (the box must be ticked first): it shakes.
 */
public class PrivacyHintHelper {

    public static void showHint(View view) {
        if (view != null) {
            ShakeAnimator.shake(view);
        }
    }
}
