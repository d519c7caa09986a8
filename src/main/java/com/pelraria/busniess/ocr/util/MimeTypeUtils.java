/*
 * Maps a file to a MIME type from its extension, and to a PDFFileInfo of display fields. Both read
 * only the File's name and metadata, never its contents.
 */
package com.pelraria.busniess.ocr.util;

import android.webkit.MimeTypeMap;

import com.pelraria.busniess.ocr.bean.PDFFileInfo;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * File types and file descriptions for the document lists.
 */
public class MimeTypeUtils {

    /**
     * The MIME type of the file from its extension; "*&#47;*" when unknown.
     */
    public static String getMimeType(File file) {
        if (file == null) {
            return "*/*";
        }
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        // No dot, or a trailing dot as in "report.", leaves no extension to look up.
        if (dot < 0 || dot == name.length() - 1) {
            return "*/*";
        }
        // Lowercased with the root locale, so "PDF" and "pdf" look up the same type.
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(name.substring(dot + 1).toLowerCase(Locale.ROOT));
        return type == null ? "*/*" : type;
    }

    /**
     * Name, path, size, last change ("yyyy-MM-dd HH:mm:ss") and folder name of the file.
     */
    public static PDFFileInfo fromFile(File file) {
        PDFFileInfo info = new PDFFileInfo();
        info.setFileName(file.getName());
        info.setFilePath(file.getAbsolutePath());
        info.setFileSize(file.length());
        // A new formatter per call, in the device locale. A missing file reports lastModified 0,
        // which formats as the epoch, and length 0.
        info.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date(file.lastModified())));
        File parent = file.getParentFile();
        info.setParentName(parent == null ? "" : parent.getName());
        return info;
    }
}
