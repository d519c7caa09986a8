/*
 * Declares the operations a screen uses to drive a doodle surface: replace the picture, set pen
 * color, size, kind and shape, bound the zoom, allow drawing past the picture's edge, undo or
 * clear strokes, rotate, and start an asynchronous save. The units are given on the size methods,
 * so callers can convert dp to picture pixels with getUnitSize.
 */
package com.pelraria.busniess.ocr.doodle.core;

import android.graphics.Bitmap;

import com.pelraria.busniess.ocr.doodle.DoodleColor;
import com.pelraria.busniess.ocr.doodle.DoodlePen;
import com.pelraria.busniess.ocr.doodle.DoodleShape;

/**
 * What a screen can do with a doodle: picture, pen, strokes, zoom and rotation.
 */
public interface DoodleControl {
    void setNewBitmap(Bitmap bitmap);

    void setColor(DoodleColor color);

    /** Picture pixels of one screen dp at the fitted zoom. */
    float getUnitSize();

    /** Pen size in picture pixels. */
    float getSize();

    void setSize(float size);

    void setPen(DoodlePen pen);

    void setShape(DoodleShape shape);

    void setDoodleMinScale(float minScale);

    void setDoodleMaxScale(float maxScale);

    boolean isDrawableOutside();

    void setIsDrawableOutside(boolean drawableOutside);

    /** Removes the last stroke. */
    void undo();

    /** Removes every stroke. */
    void clear();

    /** Renders the picture with its strokes and hands it to the save listener. */
    void save();

    int getDoodleRotation();

    /**
     * The angle is in degrees; the view's save rounds it to a quarter turn.
     */
    void setDoodleRotation(int degrees);
}
