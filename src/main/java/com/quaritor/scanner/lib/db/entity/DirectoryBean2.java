/*
 * Room entity that maps each public field to the directory_bean column named in its ColumnInfo
 * annotation.
 */
package com.quaritor.scanner.lib.db.entity;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * One row of directory_bean: a document. An id of 0 is inserted as NULL, so the database assigns
 * the next id.
 */
@Entity(tableName = "directory_bean")
public class DirectoryBean2 {
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "id")
    public int id;

    /**
     * doc_id is the key that DirectoryWithPics matches against doc_image.doc_id, and it is
     * separate from the generated row id.
     */
    @ColumnInfo(name = "doc_id")
    public int docId;

    @ColumnInfo(name = "doc_name")
    public String docName;

    /**
     * fileCount is a plain stored count; nothing in this class ties it to the number of doc_image
     * rows.
     */
    @ColumnInfo(name = "file_count")
    public int fileCount;

    @ColumnInfo(name = "time")
    public String time;

    /** Legacy comma-separated image names; the pages now live in doc_image. */
    @ColumnInfo(name = "file_names")
    public String fileNames;

    @ColumnInfo(name = "operate_type")
    public int operateType;

    @ColumnInfo(name = "doc_type")
    public int docType;
}
