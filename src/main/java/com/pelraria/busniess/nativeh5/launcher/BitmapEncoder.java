package com.pelraria.busniess.nativeh5.launcher;

import android.graphics.Bitmap;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

/**
 * Encodes a bitmap as Base64 JPEG (quality 90, no line breaks), as the server's image and OCR
 * endpoints take it. The callers use four names for the same encoding.
 */
public class BitmapEncoder {

    public static String encode(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }

    public static String encodeToBase64(Bitmap bitmap) {
        return encode(bitmap);
    }

    public static String toBase64(Bitmap bitmap) {
        return encode(bitmap);
    }

    public static String bitmapToBase64(Bitmap bitmap) {
        return encode(bitmap);
    }
}
