/*
 * Small file helpers for getting a name from a path, checking whether a file exists and can be
 * read, getting app storage directories, emptying caches recursively and writing UTF-8 text.
 * Failures come back as null or false instead of exceptions.
 */
package com.pelraria.lib.common.utils;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.Charset;

/**
 * File names, app directories, cache clearing and text files.
 */
public class FileUtils {

    /**
     * The last path segment: "/a/b/c.jpg" gives "c.jpg". Null gives "".
     */
    public static String getFileName(String path) {
        if (path == null) {
            return "";
        }
        int index = path.lastIndexOf('/');
        // A path without a slash comes back whole, and a trailing slash gives "", as for "/a/b/".
        return index >= 0 ? path.substring(index + 1) : path;
    }

    /**
     * [0] the file exists, [1] it is a readable, non-empty regular file.
     */
    public static boolean[] getFileState(File file) {
        boolean exists = file != null && file.exists();
        // usable requires exists, so [1] is never true while [0] is false.
        boolean usable = exists && file.isFile() && file.canRead() && file.length() > 0;
        return new boolean[]{exists, usable};
    }

    /**
     * The app's external files directory of that name (created if missing); null when external
     * storage is not available.
     */
    public static File getExternalDir(Context context, String name) {
        // getExternalFilesDir returns null when external storage is unavailable, and that null is
        // returned as is.
        File dir = context.getExternalFilesDir(name);
        if (dir != null && !dir.exists() && !dir.mkdirs()) {
            return null;
        }
        return dir;
    }

    /**
     * Empties the internal and external cache directories (the directories themselves stay).
     */
    public static void clearCache(Context context) {
        deleteContents(context.getCacheDir());
        deleteContents(context.getExternalCacheDir());
    }

    private static void deleteContents(File dir) {
        // Null, which means there is no external cache, and non-directories are skipped.
        if (dir == null || !dir.isDirectory()) {
            return;
        }
        File[] files = dir.listFiles();
        // listFiles returns null on an I/O error or when the directory cannot be read.
        if (files == null) {
            return;
        }
        for (File file : files) {
            // Subdirectories are emptied first, since File.delete removes a directory only when it
            // is empty.
            if (file.isDirectory()) {
                deleteContents(file);
            }
            // The delete result is ignored, so a file that cannot be deleted stays without any
            // report.
            file.delete();
        }
    }

    /**
     * Writes the text as UTF-8, replacing the file and creating its directory. False on failure.
     */
    public static boolean writeText(String filePath, String text) {
        File file = new File(filePath);
        File parent = file.getParentFile();
        // The mkdirs result is not checked; if it fails, opening the stream below fails and the
        // method returns false.
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        Writer writer = null;
        try {
            // FileOutputStream truncates an existing file, so the old content is replaced.
            writer = new OutputStreamWriter(new FileOutputStream(file), Charset.forName("UTF-8"));
            // Null text writes an empty file.
            writer.write(text == null ? "" : text);
            writer.flush();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            // The close always runs; a failure to close is swallowed and the return value already
            // chosen stands.
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
