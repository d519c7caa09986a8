/*
 * Keeps the signature pen's settings in two places: static fields that the pad reads when it is
 * built or initialised, and a private preferences file that the getters read, falling back to
 * index 1 and black when nothing is stored.
 */
package com.quaritor.scan.sign.ui.view.write.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;

/**
 * The pen of the signature pad: the chosen size (an index into PaintSettingWindow.penSizes) and
 * colour, kept in preferences between visits.
 */
public class PaintSettings {
    private static final String PREFS = "sign_paint_settings";
    private static final String KEY_PEN_SIZE_INDEX = "pen_size_index";
    private static final String KEY_PEN_COLOR = "pen_color";

    /**
     * Must stay within 0 to 4, the indices of PaintSettingWindow.penSizes, or building the pad
     * throws.
     */
    public static int penSizeIndex = 1;
    public static int penColor = Color.BLACK;

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static int getPenSizeIndex(Context context) {
        return prefs(context).getInt(KEY_PEN_SIZE_INDEX, 1);
    }

    public static int getPenColor(Context context) {
        return prefs(context).getInt(KEY_PEN_COLOR, Color.BLACK);
    }
}
