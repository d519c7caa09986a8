package com.pelraria.busniess.share;

import java.io.File;

/**
 * What to share: type 1 = text, 2 = picture, 4 = file.
 */
public class ShareInfo {
    public static final int TYPE_TEXT = 1;
    public static final int TYPE_IMAGE = 2;
    public static final int TYPE_FILE = 4;

    private int type;
    private String text;
    private File file;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public File getFile() {
        return file;
    }

    public void setFile(File file) {
        this.file = file;
    }
}
