/*
 * Declares the writes on the directory_bean table: a batch insert, a full wipe, a keyed
 * insert-or-replace, and four UPDATEs that each match rows by doc_id and stamp a caller-supplied
 * time string. DirectoryDaoImpl runs each one in its own transaction.
 */
package com.quaritor.scanner.lib.db.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import com.quaritor.scanner.lib.db.entity.DirectoryBean2;

@Dao
public interface DirectoryDao {

    /**
     * A row that breaks a constraint aborts the call with an exception, and because the whole
     * batch shares one transaction, rows inserted before it are rolled back too.
     */
    @Insert(onConflict = OnConflictStrategy.ABORT)
    void insertAll(DirectoryBean2... users);

    @Query("UPDATE directory_bean SET  doc_type =:doc_type ,time =:time where doc_id=:doc_id")
    void updateDocType(int doc_id,int doc_type,String time);


    @Query("DELETE FROM directory_bean")
    void deleteAll();


    @Query("UPDATE directory_bean SET doc_name= :doc_name ,time =:time,operate_type =:operate_type where doc_id=:doc_id")
    void updateDocName(int doc_id, String doc_name,String time,int operate_type);

    // Reuses the id of the row found by lookUpDocId, so an existing row is replaced instead of duplicated.
    @Query("insert or replace into directory_bean (id,doc_id,doc_name,file_names, file_count,operate_type,doc_type, time) " +
            "values ((select id from directory_bean where  doc_id=:lookUpDocId),:doc_id,:doc_name,:file_names,:file_count,:operate_type,0,:time)")
    void replaceDirectory(int lookUpDocId,int doc_id,String doc_name,String file_names,int file_count,int operate_type,String time);


    /**
     * Changes existing rows only. Unlike replaceDirectory, it leaves doc_type as it is and inserts
     * nothing when no row has the doc_id.
     */
    @Query("UPDATE directory_bean SET doc_name=:doc_name, file_names= :file_names , file_count=:file_count,operate_type=:operate_type,time =:time where doc_id=:doc_id")
    void updateFileInfo(int doc_id, String doc_name, String file_names, int file_count, int operate_type, String time);


    @Query("UPDATE directory_bean SET operate_type=:operate_type,time =:time where doc_id=:doc_id")
    void updateOperateType(int doc_id, int operate_type, String time);
}
