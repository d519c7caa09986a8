package com.pelraria.busniess.nativeh5.util;

import android.graphics.Bitmap;

import com.pelraria.busniess.nativeh5.launcher.BitmapEncoder;

/**
 * Base64 helpers of the H5 and detection requests.
 */
public class Base64Utils {

    public static String bitmapToBase64(Bitmap bitmap) {
        return BitmapEncoder.encode(bitmap);
    }
}
