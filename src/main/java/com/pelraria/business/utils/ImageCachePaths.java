/*
 * Picks the image cache path from app external storage when it is available, otherwise from
 * internal storage, and always appends "/.image".
 */
package com.pelraria.business.utils;

import android.os.Environment;

import com.pelraria.business.AppEnv;

import java.io.File;

/**
 * 图片缓存管理
 */
public class ImageCachePaths {

    /**
     * 图片缓存目录
     */
    public static String getImageCacheDir() {
        String imgPath;
        // The external files dir is tried when storage is mounted or not removable;
        // getExternalFilesDir can still return null, hence the fallback below.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) || !Environment.isExternalStorageRemovable()) {
            // 外部存储路径
            File file = AppEnv.getApplication().getExternalFilesDir(null);
            if (null != file) {
                imgPath = file.getPath();
            } else {
                // 外部目录不可用时使用内部文件目录
                imgPath = AppEnv.getApplication().getFilesDir().getPath();
            }
        } else {
            // 内部文件目录
            imgPath = AppEnv.getApplication().getFilesDir().getPath();
        }
        // Only builds the path; the directory itself is not created here.
        return imgPath + "/.image";
    }

}
