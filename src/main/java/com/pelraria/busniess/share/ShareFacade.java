package com.pelraria.busniess.share;

import android.content.Context;

import java.io.File;
import java.util.List;

/**
 * Shares exported files (PDF, JPG, Office files) through the system share sheet.
 */
public class ShareFacade {

    /**
     * Shares one picture.
     */
    public static void shareImage(Context context, boolean flag, File file) {
        ShareHelper.shareFile(context, file, "image/*");
    }

    /**
     * Shares one file; isImage marks a picture, otherwise the type follows the file's extension.
     */
    public static void shareFile(Context context, boolean isImage, File file) {
        ShareHelper.shareFile(context, file, isImage ? "image/*" : null);
    }

    /**
     * Shares several files at once.
     */
    public static void shareFiles(Context context, List<String> paths) {
        ShareHelper.shareFiles(context, paths);
    }
}
