/*
 * Custom view that draws one frame from a drawable array resource, stretched over the whole view,
 * and loads each frame lazily through DrawableCache. The frame list is read once in the
 * constructor and the drawing rectangle is set by onSizeChanged. onDraw paints nothing until that
 * rectangle exists.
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

public class RibFlashView extends View {

    private int[] resIds;
    private int currentIndex;

    private Rect bounds;
    private boolean stopped;
    private int flashWidth;
    private int maxIndex;

    private DrawableCache cache;

    public RibFlashView(Context context) {
        this(context, null);
    }

    public RibFlashView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RibFlashView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initResources(context, attrs);
    }

    private void initResources(Context context, AttributeSet attrs) {
        // The TypedArray is recycled after reading; an entry with no resource id becomes -1.
        TypedArray typedArray = getResources().obtainTypedArray(R.array.d);
        int size = typedArray.length();
        int[] resIds = new int[size];
        for (int i = 0; i < size; i++) {
            resIds[i] = typedArray.getResourceId(i, -1);
        }
        typedArray.recycle();

        this.resIds = resIds;
        this.flashWidth = 66;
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

        // The rectangle covers the whole view, so the frame is scaled to the current width and
        // height.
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
     * Needs a non-empty frame array, since currentIndex starts at 0.
     */
    private Drawable getCurrentDrawable() {
        int resId = resIds[currentIndex];
        // The "1" prefix keeps these keys apart from RibRedBoxView's "0" keys in the cache
        // returned by DrawableCache.getInstance().
        String key = "1" + resId;
        Drawable drawable = cache.get(key);
        // A frame is decoded only on the first cache miss; later draws reuse the cached drawable.
        if (drawable == null) {
            drawable = getResources().getDrawable(resId);
            cache.put(key, drawable);
        }
        return drawable;
    }

    /**
     * Called from onDetachedFromWindow; it only sets the stopped flag.
     */
    public void stop() {
        stopped = true;
    }
}
