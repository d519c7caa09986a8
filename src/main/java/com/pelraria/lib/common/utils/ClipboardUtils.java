/*
 * Copies plain text to the system clipboard and reports with a boolean whether it was put there.
 */
package com.pelraria.lib.common.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

/**
 * Plain-text clipboard.
 */
public class ClipboardUtils {

    /**
     * Puts the text on the clipboard; false when there is no clipboard or the text is null.
     */
    public static boolean copy(Context context, String text) {
        if (context == null || text == null) {
            return false;
        }
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (cm == null) {
            return false;
        }
        // The clip label is fixed; it describes the clip and is not part of what gets pasted.
        cm.setPrimaryClip(ClipData.newPlainText("text", text));
        return true;
    }

    /**
     * Same as copy.
     */
    public static boolean copyText(Context context, String text) {
        return copy(context, text);
    }
}
