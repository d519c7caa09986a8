/*
 * Room entity for doc_image; id is a boxed Integer, so a null id on insert lets Room assign the
 * next key.
 */
package com.quaritor.scanner.lib.db.entity;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * One row of doc_image: a page of the document doc_id. original_image_name is the original file,
 * image_name the edited copy; is_update is 1 when an edited copy exists.
 */
@Entity(tableName = "doc_image")
public class DocPic {
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "id")
    public Integer id;

    @ColumnInfo(name = "doc_id")
    public int docId;

    @ColumnInfo(name = "original_image_name")
    public String originalImageName;

    @ColumnInfo(name = "image_name")
    public String imageName;

    /**
     * sort orders the pages of one document; the relation list in DirectoryWithPics is not ordered
     * by it.
     */
    @ColumnInfo(name = "sort")
    public int sort;

    @ColumnInfo(name = "is_upload")
    public int isUpload;

    @ColumnInfo(name = "is_update")
    public int isUpdate;
}
