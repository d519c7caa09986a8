/*
 * Builds a centred, linear, endlessly repeating rotation and, when a view is given, starts it on
 * that view.
 */
package com.pelraria.busniess.ocr.util;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;

/**
 * Endless spinning of a loading icon.
 */
public class RotateAnimationUtils {

    /**
     * Starts turning the view about its centre, one turn a second, until cancelled; returns the
     * animation so the caller can cancel it.
     */
    public static RotateAnimation startRotation(View view) {
        RotateAnimation animation = new RotateAnimation(0f, 360f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(1000);
        animation.setRepeatCount(Animation.INFINITE);
        // Linear timing keeps the speed even across each repeat, with no slowdown at the end of
        // every turn.
        animation.setInterpolator(new LinearInterpolator());
        // With a null view the animation is still returned, unstarted, for the caller to attach
        // later.
        if (view != null) {
            view.startAnimation(animation);
        }
        return animation;
    }
}
