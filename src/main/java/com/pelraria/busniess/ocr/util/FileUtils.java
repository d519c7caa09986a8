/*
 * Thin pass-through for the camera screen's folder creation; both the work and the result come
 * from DirUtil.
 */
package com.pelraria.busniess.ocr.util;

/**
 * File helpers of the camera screen.
 */
public class FileUtils {

    /**
     * Creates the folder and its missing parents; true when it exists afterwards.
     */
    public static boolean createDir(String dirPath) {
        return DirUtil.createDir(dirPath);
    }
}
