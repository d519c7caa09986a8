/*
 * Plain public fields with defaults, read by whatever builds the doodle page; nothing here checks
 * their ranges.
 */
package com.pelraria.busniess.ocr.doodle;

/**
 * Settings of a doodle page.
 */
public class DoodleParams {
    /** true: the doodle view draws with hardware acceleration; false: in software. */
    public boolean canvasConfig = true;
    /** Whether strokes may go beyond the picture's edges. */
    public boolean drawableOutside = false;
    /** Pen size in screen dp (multiplied by the unit size); 0 or less: use sizeInPx. */
    public float sizeScale = 1f;
    /** Pen size in picture pixels, used when sizeScale is 0 or less; 0 or less: the default. */
    public float sizeInPx = -1f;
    /** Pen colour (ARGB). */
    public int colorValue = 0xFFFF0000;
    /** Whether touching draws. */
    public boolean drawingEnabled = true;
    /** Smallest and largest zoom of the picture, relative to fitting the view. */
    public float minScale = 0.25f;
    /**
     * With the defaults, a picture fitted at 800 px wide can zoom from 200 px to 4000 px wide.
     */
    public float maxScale = 5f;
}
