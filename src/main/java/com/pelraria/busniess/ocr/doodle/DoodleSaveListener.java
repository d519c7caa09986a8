package com.pelraria.busniess.ocr.doodle;

import android.graphics.Bitmap;

import com.pelraria.busniess.ocr.doodle.core.DoodleControl;

/**
 * Events of a DoodleView.
 */
public interface DoodleSaveListener {
    /**
     * The picture with its strokes, turned by the doodle rotation, after save(); on the main
     * thread. Run the runnable when done with it (it refreshes the view).
     */
    void onSaved(DoodleControl control, Bitmap bitmap, Runnable runnable);

    /**
     * The view is laid out and ready to take pen settings.
     */
    void onReady(DoodleControl control);
}
