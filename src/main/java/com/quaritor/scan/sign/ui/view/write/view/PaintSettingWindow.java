/*
 * A fixed table of five pen widths, so valid indices run 0 to 4, and index 1 gives 10 pixels.
 */
package com.quaritor.scan.sign.ui.view.write.view;

/**
 * The pen sizes the signature pad offers, in pixels; PaintSettings.penSizeIndex picks one.
 */
public class PaintSettingWindow {
    public static final int[] penSizes = {5, 10, 15, 20, 30};
}
