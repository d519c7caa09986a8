/*
 * Loads a Typeface from a font file at the given path inside the app's assets.
 */
package com.pelraria.busniess.ocr.util;

import android.content.Context;
import android.graphics.Typeface;

public class FontUtil {
    public static Typeface loadTypeface(Context context, String fileName) {
        return Typeface.createFromAsset(context.getAssets(), fileName);
    }
}
