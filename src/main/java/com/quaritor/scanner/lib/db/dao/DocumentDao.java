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
     * Returns the document only if doc_image holds at least one row for it. Otherwise the list is
     * empty.
     */
    @Transaction
    @Query("SELECT * FROM directory_bean  where doc_id=:id and doc_id IN (select doc_id from doc_image group by doc_id) ORDER BY doc_id DESC")
    List<DirectoryWithPics> getAllByDocId(int id);

    @Query("DELETE FROM directory_bean where  doc_id = :id")
    void deleteById(int id);
}
