/*
 * Starts the system picker and crop screens for a result. Every start goes through one helper.
 * When no app can handle the intent, that helper only prints the stack trace, and the caller then
 * gets no onActivityResult for the request.
 */
package com.pelraria.busniess.ocr.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

/**
 * Picks a picture from the gallery (request code 18) and crops it with the system crop screen
 * (request code 19); the results come back in the activity's onActivityResult.
 */
public class GalleryUtil {

    public static final int REQUEST_PICK = 18;
    public static final int REQUEST_CROP = 19;

    /**
     * Uses ACTION_PICK on the external image store. openGallery uses ACTION_GET_CONTENT limited to
     * openable content instead. Both report under REQUEST_PICK, so the result handler cannot tell
     * them apart.
     */
    public static void pickPhoto(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        start(activity, intent, REQUEST_PICK);
    }

    public static void openGallery(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("image/*");
        start(activity, intent, REQUEST_PICK);
    }

    /**
     * Square crop of the picture at uri, 300 x 300, written as JPEG to output.
     */
    public static void cropPhoto(Activity activity, Uri uri, File output) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        // The crop app reads uri through this grant. With return-data false, the cropped image is
        // written to the output file instead of being put in the result intent.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 300);
        intent.putExtra("outputY", 300);
        intent.putExtra("scale", true);
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(output));
        intent.putExtra("outputFormat", "JPEG");
        // The result comes back under REQUEST_CROP, and the picture is then in output, not in the
        // returned data.
        start(activity, intent, REQUEST_CROP);
    }

    private static void start(Activity activity, Intent intent, int requestCode) {
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }
}
