/*
 * Builds file-system paths for cached images under a hidden .image folder and makes unique local
 * ids. The root is computed once when the class loads, so AppEnv must already hold the application
 * before first use.
 */
package com.pelraria.business.common;

import android.os.Environment;

import com.pelraria.business.AppEnv;

import java.io.File;
import java.util.UUID;

public class ImageStorage {

    public static final String cacheRoot = resolveCacheRoot();

    public static String newLocalId() {
        // Dashes are stripped, giving "local" followed by 32 hex characters.
        return "local" + UUID.randomUUID().toString().replace("-", "");
    }

    public static String getSubDir(String subDir) {
        // The result ends with a separator, so file names can be appended directly.
        return cacheRoot + File.separator + subDir+File.separator;
    }

    public static String resolveCacheRoot() {
        String rootDir;
        // App-specific external storage is preferred, with internal files as the fallback,
        // including when getExternalFilesDir returns null.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) || !Environment.isExternalStorageRemovable()) {
            File externalFilesDir = AppEnv.getApplication().getExternalFilesDir(null);
            rootDir = externalFilesDir != null ? externalFilesDir.getPath() : AppEnv.getApplication().getFilesDir().getPath();
        } else {
            rootDir = AppEnv.getApplication().getFilesDir().getPath();
        }
        return rootDir + "/.image";
    }
}
