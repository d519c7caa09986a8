/*
 * Single pass-through to CloseUtils.closeIOQuietly, so all stream closing goes through one place.
 */
package com.pelraria.busniess.ocr.util;

import com.blankj.utilcode.util.CloseUtils;

import java.io.Closeable;

public class StreamUtils {

    /**
     * Closes the stream, ignoring null and any IOException.
     */
    public static void closeQuietly(Closeable closeable) {
        CloseUtils.closeIOQuietly(closeable);
    }
}
