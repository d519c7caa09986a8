/*
 * Glide transformation that passes the decoded bitmap to BitmapUtils.rotate. The bitmap is rotated
 * at its own size, not fitted to outWidth and outHeight.
 */
package com.pelraria.busniess.ocr.util.image;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * Glide transformation that shows a picture turned by the given degrees.
 */
public class RotateTransformation extends BitmapTransformation {

    private final float rotation;

    public RotateTransformation(Context context, float rotation) {
        super(context);
        this.rotation = rotation;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        return BitmapUtils.rotate(toTransform, rotation);
    }

    @Override
    public String getId() {
        // The id is part of Glide's cache key, so each angle is cached separately; e.g. 90f gives
        // "RotateTransformation.90.0".
        return "RotateTransformation." + rotation;
    }
}
