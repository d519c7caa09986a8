/*
 * Shakes a view sideways for 300 ms by animating translationX through 0, 30, -30 and back to 0
 * pixels, so the view ends where it started.
 */
package com.pelraria.business.utils;

import android.animation.ObjectAnimator;
import android.view.View;

/*
 *@desc 震动动画
 */
public class ShakeAnimator {


    public static void shake(View view) {
        ObjectAnimator shakeAnimator = ObjectAnimator.ofFloat(
                view,
                "translationX",
                0, 30, -30, 0
        );
        shakeAnimator.setDuration(300);
        shakeAnimator.start();
    }

}
