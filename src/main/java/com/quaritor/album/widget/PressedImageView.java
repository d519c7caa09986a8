/*
 * Lowers an image view's alpha to 0.6 while it is pressed and restores full opacity when the press
 * ends, through the setPressed hook that the view system calls on touch.
 */
package com.quaritor.album.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * A ImageView that dims while it is pressed.
 */
public class PressedImageView extends AppCompatImageView {
    private static final float PRESSED_ALPHA = 0.6f;

    public PressedImageView(Context context) {
        super(context);
    }

    public PressedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PressedImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setPressed(boolean pressed) {
        super.setPressed(pressed);
        // Every change of press state sets alpha to 0.6 or 1, replacing any alpha set on the view
        // elsewhere.
        setAlpha(pressed ? PRESSED_ALPHA : 1f);
    }
}
