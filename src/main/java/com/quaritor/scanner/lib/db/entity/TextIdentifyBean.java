/*
 * Room entity for text_identify_bean; file_name has no unique index, so nothing in this class
 * stops two rows for the same file.
 */
package com.quaritor.scanner.lib.db.entity;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * One row of text_identify_bean: the OCR text (JSON of OcrImageToTextBean[]) of an image file.
 * type 1 = recognised locally and not yet uploaded, 0 = synced.
 */
@Entity(tableName = "text_identify_bean")
public class TextIdentifyBean {
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "id")
    public int id;

    @ColumnInfo(name = "file_name")
    public String fileName;

    /**
     * The JSON is stored as a single string, and Room does not parse it.
     */
    @ColumnInfo(name = "text")
    public String text;

    @ColumnInfo(name = "type")
    public int type;

    @ColumnInfo(name = "time")
    public String time;
}
