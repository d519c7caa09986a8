/*
 * Builds string paths for signature and camera images under a ".image" folder in app storage; it
 * only assembles strings and creates no directories.
 */
package com.quaritor.scan.common;

import android.os.Environment;

import com.pelraria.business.AppEnv;

import java.io.File;
import java.util.UUID;

public class ImagePaths {
    /**
     * 创建签名图片的路径
     */
    public static String newImagePath() {
        // Yields e.g. <files dir>/.image/signImages/local<32 hex digits>.png, since signImageDir
        // already ends with a separator.
        return signImageDir() + uniqueFileName() + ".png";
    }

    /**
     * 签名图片目录
     */
    public static String signImageDir() {
        return subDirectory("signImages");
    }

    /**
     * 拍照图片路径
     */
    public static String cameraImagePath() {
        return subDirectory("camear_path") + uniqueFileName() + ".png";
    }

    /**
     * 子目录
     *
     * @param folder 目录名
     */
    public static String subDirectory(String folder) {
        return appImageRoot() + File.separator + folder + File.separator;
    }

    /**
     * 不重复的文件名
     */
    public static String uniqueFileName() {
        // UUID.toString gives 36 characters with four hyphens; removing them leaves 32 hex digits
        // after "local".
        return "local" + UUID.randomUUID().toString().replace("-", "");
    }

    /**
     * 获取app图片根目录
     */
    public static String appImageRoot() {
        String filePath;
        String state = Environment.getExternalStorageState();
        // External app storage is used when mounted or built in; if getExternalFilesDir still
        // returns null, the internal files dir is used instead.
        if (Environment.MEDIA_MOUNTED.equals(state) || !Environment.isExternalStorageRemovable()) {
            File externalFilesDir = AppEnv.getApplication().getExternalFilesDir(null);
            filePath = externalFilesDir != null ? externalFilesDir.getPath()
                    : AppEnv.getApplication().getFilesDir().getPath();
        } else {
            filePath = AppEnv.getApplication().getFilesDir().getPath();
        }
        return filePath + "/.image";
    }
}
