/*
 * Both getters return the same ImageStorage.cacheRoot, read on each call, so the base folder and
 * the document folder are one folder.
 */
package com.pelraria.busniess.ocr.util;

import com.pelraria.business.common.ImageStorage;

/**
 * The app's image store: every document has its folder <root>/<docId> under the root.
 */
public class StorageUtils {

    public static String getBaseDir() {
        return ImageStorage.cacheRoot;
    }

    public static String getDocumentDir() {
        return ImageStorage.cacheRoot;
    }
}
