/*
 * Clips an image view's content to a rounded rectangle whose radius comes from the
 * roundCornerRadius attribute, defaulting to 0, which leaves the corners square. On API 21 and
 * above it clips through the view outline; below that it clips the canvas to a path in onDraw.
 * Both the outline and the path are rebuilt in onSizeChanged from the new width and height.
 */
package com.fenvenex.shadow.widget;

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

import com.fenvenex.mediation.R;
import com.fenvenex.shadow.mediation.display.ImageViewTryCatch;

public class RoundCornerImageView extends ImageViewTryCatch {

    /**
     * Radius in pixels as resolved by getDimension; it does not change after construction.
     */
    float cornerRadius;
    /**
     * Created only below API 21. It stays null on newer devices, where onDraw and onSizeChanged
     * never touch it.
     */
    Path clipPath;

    public RoundCornerImageView(Context context) {
        this(context, null);
    }

    public RoundCornerImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundCornerImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.RoundCornerImageView, defStyleAttr, 0);
        cornerRadius = typedArray.getDimension(R.styleable.RoundCornerImageView_roundCornerRadius, 0);
        typedArray.recycle();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setClipToOutline(true);
        } else {
            clipPath = new Path();
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            super.onDraw(canvas);
        } else {
            // Saving and restoring around the clip keeps it from affecting later drawing on the
            // same canvas.
            int saveCount = canvas.save();
            canvas.clipPath(clipPath);
            super.onDraw(canvas);
            canvas.restoreToCount(saveCount);
        }
    }

    @Override
    protected void onSizeChanged(final int width, final int height, int oldw, int oldh) {
        super.onSizeChanged(width, height, oldw, oldh);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Each new provider captures the current width and height, so the outline follows
            // every resize.
            setOutlineProvider(new ViewOutlineProvider() {
                @Override
                public void getOutline(View view, Outline outline) {
                    outline.setRoundRect(0, 0, width, height, cornerRadius);
                }
            });
        } else {
            clipPath.reset();
            RectF rect = new RectF(0, 0, width, height);
            clipPath.addRoundRect(rect, cornerRadius, cornerRadius, Path.Direction.CCW);
        }
    }
}
