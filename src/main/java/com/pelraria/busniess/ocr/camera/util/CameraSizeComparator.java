/*
 * Sorts sizes by area, smallest first.
 */
package com.pelraria.busniess.ocr.camera.util;

import android.util.Size;

import java.util.Comparator;

/**
 * Orders camera sizes by their area (width x height).
 */
public class CameraSizeComparator implements Comparator<Size> {
    @Override
    public int compare(Size lhs, Size rhs) {
        // Long arithmetic and signum keep large area differences from overflowing the int result.
        return Long.signum((long) lhs.getWidth() * lhs.getHeight()
                - (long) rhs.getWidth() * rhs.getHeight());
    }
}
