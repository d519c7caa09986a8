/*
 * Immutable wrapper around one int colour, fixed at construction.
 */
package com.pelraria.busniess.ocr.doodle;

/**
 * A pen colour (ARGB).
 */
public class DoodleColor {
    private final int color;

    public DoodleColor(int color) {
        this.color = color;
    }

    public int getColor() {
        return color;
    }
}
