/*
 * Custom view that paints one frame from a drawable array resource across its full size, fetching
 * frames through DrawableCache on first use. Resource ids are read once during construction, and
 * onSizeChanged supplies the bounds. Nothing is drawn before the first size change.
 */
package com.pelraria.common.view.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.quaritor.scanner.R;
import com.pelraria.common.cache.DrawableCache;

public class RibRedBoxView extends View {

    private int[] resIds;
    private int currentIndex;

    private Rect bounds;
    private boolean stopped;
    private int flashWidth;
    private int maxIndex;

    private DrawableCache cache;

    public RibRedBoxView(Context context) {
        this(context, null);
    }

    public RibRedBoxView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RibRedBoxView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initResources(context, attrs);
    }

    private void initResources(Context context, AttributeSet attrs) {
        // Entries that are not resources are stored as -1, and the TypedArray is recycled once
        // every id is copied out.
        TypedArray typedArray = getResources().obtainTypedArray(R.array.c);
        int size = typedArray.length();
        int[] resIds = new int[size];
        for (int i = 0; i < size; i++) {
            resIds[i] = typedArray.getResourceId(i, -1);
        }
        typedArray.recycle();

        this.resIds = resIds;
        this.flashWidth = 50;
        this.maxIndex = this.resIds.length - 1;
        this.cache = DrawableCache.getInstance();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stop();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // Spans the view from its origin to its full width and height, so the drawable stretches
        // to fit.
        bounds = new Rect(0, 0, w, h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        Drawable drawable = getCurrentDrawable();
        if (bounds != null && drawable != null) {
            canvas.save();
            drawable.setBounds(bounds);
            drawable.draw(canvas);
            canvas.restore();
        }
    }

    /**
     * Relies on the frame array having at least one entry, because currentIndex begins at 0.
     */
    private Drawable getCurrentDrawable() {
        int resId = resIds[currentIndex];
        // The "0" prefix separates these keys from RibFlashView's "1" keys in the instance from
        // DrawableCache.getInstance().
        String key = "0" + resId;
        Drawable drawable = cache.get(key);
        // Loads a drawable only when the cache has none under this key, then stores it for later
        // draws.
        if (drawable == null) {
            drawable = getResources().getDrawable(resId);
            cache.put(key, drawable);
        }
        return drawable;
    }

    /**
     * Invoked when the view leaves its window; it sets the stopped flag and does nothing else.
     */
    public void stop() {
        stopped = true;
    }
}
