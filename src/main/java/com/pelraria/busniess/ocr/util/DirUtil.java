/*
 * Creates and looks up app folders. createDir and its aliases delegate to the utility library,
 * while getDir resolves a named folder under the external files folder, or the internal one when
 * external storage is unavailable. getFile and createFile build on getDir, so every lookup also
 * creates the folder.
 */
package com.pelraria.busniess.ocr.util;

import android.content.Context;

import com.blankj.utilcode.util.FileUtils;
import com.pelraria.business.AppEnv;

import java.io.File;
import java.io.IOException;

/**
 * Folders and files of the app: document folders under the image cache, and exported files
 * (PDF, share JPG) under the app's external files folder (the internal one when there is none).
 */
public class DirUtil {

    /**
     * Creates the folder and its missing parents; true when it exists afterwards.
     */
    public static boolean createDir(String dirPath) {
        return FileUtils.createOrExistsDir(dirPath);
    }

    public static boolean makeDirs(String dirPath) {
        return createDir(dirPath);
    }

    public static boolean mkdirs(String dirPath) {
        return createDir(dirPath);
    }

    public static boolean ensureDir(String dirPath) {
        return createDir(dirPath);
    }

    /**
     * The export folder of the given name, created when missing.
     */
    public static File getDir(String folderName) {
        // The application context from AppEnv is used, so no caller context is needed.
        Context context = AppEnv.getContext();
        File root = context.getExternalFilesDir(null);
        if (root == null) {
            root = context.getFilesDir();
        }
        File dir = new File(root, folderName);
        if (!dir.isDirectory()) {
            // The result of mkdirs is not checked, so the returned folder may still not exist.
            dir.mkdirs();
        }
        return dir;
    }

    /**
     * The file fileName in the export folder folderName; the file itself is not created.
     */
    public static File getFile(String folderName, String fileName) {
        return new File(getDir(folderName), fileName);
    }

    /**
     * Like getFile, but the (empty) file is created when missing.
     */
    public static File createFile(String folderName, String fileName) {
        File file = getFile(folderName, fileName);
        if (!file.exists()) {
            try {
                // A creation failure is only logged, so the returned file may not exist.
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return file;
    }
}
