package com.pelraria.busniess.ocr.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * URI 工具类
 * 提供文件 Uri 获取和 Intent Data 设置功能
 */
public class UriUtils {

    public static Uri getFileUri(Context context, File file) {
        Uri fileUri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            String authority = context.getPackageName() + ".fileprovider";
            fileUri = FileProvider.getUriForFile(context, authority, file);
        } else {
            fileUri = Uri.fromFile(file);
        }
        return fileUri;
    }

    /**
     * 为 Intent 设置 Data 和 Flags，兼容 Android 7.0+
     *
     * @param context      上下文
     * @param intent       Intent 对象
     * @param type         MIME 类型
     * @param dataUri      数据的 Uri
     * @param addWriteFlag 是否添加写权限标志
     */
    public static void setIntentData(Context context, Intent intent, String type, Uri dataUri, boolean addWriteFlag) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.setDataAndType(dataUri, type);
            // Content URIs need explicit grant flags for the receiving app. Before N the file URI
            // is set without flags.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            if (addWriteFlag) {
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            }
        } else {
            intent.setDataAndType(dataUri, type);
        }
    }
}
