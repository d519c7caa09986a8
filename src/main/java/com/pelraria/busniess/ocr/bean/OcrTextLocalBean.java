/*
 * A plain mutable row holder with an id, a file name, the stored text, an integer type flag and a
 * time string, each with a getter and setter.
 */
package com.pelraria.busniess.ocr.bean;

/**
 * An OCR text row of the local text database: the text (JSON of OcrImageToTextBean[]) of one
 * image file. type 1 = recognised locally and not yet uploaded, 0 = synced.
 */
public class OcrTextLocalBean {
    private int id;
    private String fileName;
    private String text;
    private int type;
    /**
     * Kept as a String, so its format is whatever the writer stored; it is not parsed here.
     */
    private String time;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
