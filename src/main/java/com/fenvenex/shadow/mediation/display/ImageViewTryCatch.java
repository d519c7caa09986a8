/*
 * ImageView whose drawing is wrapped so that an exception thrown while drawing is logged instead
 * of propagating out of the draw pass.
 */
package com.fenvenex.shadow.mediation.display;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

/**
 * function: 绘制出错时不崩溃的 ImageView
 */

public class ImageViewTryCatch extends ImageView {
    public ImageViewTryCatch(Context context) {
        super(context);
    }

    public ImageViewTryCatch(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ImageViewTryCatch(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public ImageViewTryCatch(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Only Exception is caught, so Errors still propagate. On failure this frame's image is not
     * drawn and the stack trace is printed.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        try {
            super.onDraw(canvas);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
