/*
 * Declares the writes on the doc_image table. Rows are addressed either by doc_id, which ties
 * images to a directory, or by original_image_name, which replaceImage, updateSort,
 * updateOriginalName and updateImageName use as the lookup key across all documents. ImageDaoImpl
 * runs each declaration in its own transaction.
 */
package com.quaritor.scanner.lib.db.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import com.quaritor.scanner.lib.db.entity.DocPic;

@Dao
public interface ImageDao {
    @Insert(onConflict = OnConflictStrategy.ABORT)
    void insertAll(DocPic... users);


    // Reuses the id of the row with the same original_image_name, so an existing row is replaced instead of duplicated.
    @Query("insert or replace into doc_image (id,doc_id,original_image_name, image_name, sort,is_upload,is_update) values ((select id from doc_image where original_image_name =:original_image_name),:doc_id,:original_image_name,:image_name,:sort,:is_upload,:is_update)")
    void replaceImage(int doc_id, String original_image_name, String image_name, int sort, int is_upload,int is_update);

    /**
     * Both the name and the doc_id must match, unlike the name-only updates below.
     */
    @Query("DELETE  FROM doc_image where original_image_name=:original_image_name and doc_id = :doc_id")
    void deleteByOriginalName(int doc_id, String original_image_name);


    @Query("DELETE  FROM doc_image where  doc_id = :doc_id")
    void deleteByDocId(int doc_id);

    /**
     * Reassigns every image row under doc_id to new_doc_id in one statement; rows already under
     * new_doc_id stay and end up grouped with the moved ones.
     */
    @Query("UPDATE   doc_image set doc_id  =:new_doc_id where  doc_id = :doc_id")
    void updateDocId(int doc_id, int new_doc_id);


    @Query("UPDATE   doc_image set sort  =:sort where  original_image_name = :original_image_name")
    void updateSort(String original_image_name,int sort);

    @Query("UPDATE   doc_image set original_image_name  =:new_original_image_name where  original_image_name = :original_image_name")
    void updateOriginalName(String original_image_name,String new_original_image_name);

    @Query("UPDATE   doc_image set image_name  =:image_name where  original_image_name = :original_image_name")
    void updateImageName(String original_image_name,String image_name);

    @Query("DELETE FROM doc_image")
    void deleteAll();
}
