/*
 * Image view that clips its content to a rounded rectangle whose radius comes from a styled
 * attribute. On Lollipop and later it turns on outline clipping and, on each size change, installs
 * an outline provider with the new width and height. On older versions onSizeChanged rebuilds a
 * rounded clip path and onDraw clips the canvas to it.
 */
package com.pelraria.busniess.ocr.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Outline;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;

import androidx.appcompat.widget.AppCompatImageView;

import com.pelraria.walkmonkey.R;

public class RoundCornerImageView extends AppCompatImageView {

    Path clipPath;
    float cornerRadius;

    public RoundCornerImageView(Context context) {
        this(context, null);
    }

    public RoundCornerImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundCornerImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray styledAttributes = context.getTheme().obtainStyledAttributes(attrs, R.styleable.RoundCornerImageView, defStyleAttr, 0);
        // The radius is in pixels; a missing attribute gives 0, which means square corners.
        cornerRadius = styledAttributes.getDimension(0, 0);
        styledAttributes.recycle();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setClipToOutline(true); // 关键配置
        } else {
            // The path exists only before Lollipop, and only the pre-Lollipop branches use it.
            clipPath = new Path();
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            super.onDraw(canvas);
        } else {
            // Saving and then restoring to that count keeps the clip from affecting anything drawn
            // on this canvas afterwards.
            int save = canvas.save();
            canvas.clipPath(clipPath);
            super.onDraw(canvas);
            canvas.restoreToCount(save);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // A new provider is built on each resize so the outline uses the current w and h; the
            // outline is what setClipToOutline clips against.
            setOutlineProvider(new ViewOutlineProvider() {
                @Override
                public void getOutline(View view, Outline outline) {
                    outline.setRoundRect(0, 0, w, h, cornerRadius);
                }
            });
        } else {
            // The path is reset first so the previous size's rectangle does not stay in it.
            clipPath.reset();
            RectF rect = new RectF(0, 0, w, h);
            clipPath.addRoundRect(rect, cornerRadius, cornerRadius, Path.Direction.CCW);
        }
    }


}
