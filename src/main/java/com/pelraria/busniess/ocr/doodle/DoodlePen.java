/*
 * A single-value enum: BRUSH is the only pen there is.
 */
package com.pelraria.busniess.ocr.doodle;

/**
 * The pen of a doodle: the brush paints in the pen colour.
 */
public enum DoodlePen {
    BRUSH
}
