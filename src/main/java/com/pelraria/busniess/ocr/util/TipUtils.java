/*
 * Shows a short toast centred on screen. A null context or empty text shows nothing.
 */
package com.pelraria.busniess.ocr.util;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

/**
 * A short tip in the middle of the screen.
 */
public class TipUtils {

    public static void show(Context context, String message) {
        if (context == null || TextUtils.isEmpty(message)) {
            return;
        }
        // Uses the application context so the toast does not hold on to a short-lived activity.
        Toast toast = Toast.makeText(context.getApplicationContext(), message, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
}
