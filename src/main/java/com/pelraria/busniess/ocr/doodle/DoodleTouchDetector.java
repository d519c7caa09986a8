/*
 * Hands a doodle view's touch stream to its controller through the shared gesture detector, with
 * long-press detection switched off so a held finger keeps drawing.
 */
package com.pelraria.busniess.ocr.doodle;

import android.content.Context;

import com.pelraria.busniess.ocr.doodle.gesture.TouchGestureDetector;

/**
 * The gesture detector of a DoodleView: scrolls, taps and pinches go to the touch controller.
 */
public class DoodleTouchDetector extends TouchGestureDetector {

    public DoodleTouchDetector(Context context, DoodleTouchController controller) {
        super(context, controller);
        // Drawing a stroke starts at once; a long press would otherwise interrupt it.
        setLongPressEnabled(false);
    }
}
