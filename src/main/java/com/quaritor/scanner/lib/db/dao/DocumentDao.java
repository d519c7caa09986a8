/*
 * Reads directory_bean rows as DirectoryWithPics: one by doc_id, all of them newest doc_id first,
 * or those filtered by doc_type. Also deletes one directory by doc_id.
 */
package com.quaritor.scanner.lib.db.dao;

import androidx.room.Dao;
import androidx.room.Query;
import androidx.room.Transaction;
import com.quaritor.scanner.lib.db.entity.DirectoryWithPics;
import java.util.List;

@Dao
public interface DocumentDao {
    @Transaction
    @Query("SELECT * FROM directory_bean where doc_id=:id ")
    DirectoryWithPics getById(int id);

    @Transaction
    @Query("SELECT * FROM directory_bean   ORDER BY doc_id DESC")
    List<DirectoryWithPics> getAll();

    /**
     * The directories whose doc_type equals the given type (0 normal, 1 recycle bin).
     */
    @Transaction
    @Query("SELECT * FROM directory_bean WHERE doc_type=:type")
    List<DirectoryWithPics> getAllByDocId(int type);

    @Query("DELETE FROM directory_bean where  doc_id = :id")
    void deleteById(int id);
}
