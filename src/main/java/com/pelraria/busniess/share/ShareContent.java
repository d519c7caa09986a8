package com.pelraria.busniess.share;

import java.io.File;

/**
 * What ShareDispatcher shares: share type 1 = text, 2 = picture, 4 = file.
 */
public class ShareContent {
    private int shareType;
    private String text;
    private File imageFile;

    public int getShareType() {
        return shareType;
    }

    public void setShareType(int shareType) {
        this.shareType = shareType;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public File getImageFile() {
        return imageFile;
    }

    public void setImageFile(File imageFile) {
        this.imageFile = imageFile;
    }
}
