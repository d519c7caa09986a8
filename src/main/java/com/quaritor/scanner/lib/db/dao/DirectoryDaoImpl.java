/*
 * Implements DirectoryDao on a RoomDatabase, using one insertion adapter and six
 * SharedSQLiteStatement holders that each return fixed SQL text. Each method runs its SQL inside a
 * transaction that is committed only if execution returns normally. The statement-based methods
 * acquire their shared statement and bind arguments by position, then end the transaction and
 * release the statement in finally. Placeholder positions follow the order of ? in the SQL, not
 * the Java parameter order, so SET values are bound before the WHERE doc_id. Null strings are
 * bound as SQL NULL and ints as longs.
 */
package com.quaritor.scanner.lib.db.dao;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;
import com.quaritor.scanner.lib.db.entity.DirectoryBean2;

@SuppressWarnings({"unchecked", "deprecation"})
public final class DirectoryDaoImpl implements DirectoryDao {
  private final RoomDatabase __db;

  // Holds the INSERT OR ABORT text and binds each DirectoryBean2 field to its column position for
  // every element passed to insertAll.
  private final EntityInsertionAdapter<DirectoryBean2> __insertionAdapterOfDirectoryBean2;

  // Each SharedSQLiteStatement keeps one compiled statement for reuse. acquire hands it out and
  // release must follow, otherwise later calls compile a fresh copy each time.
  private final SharedSQLiteStatement __preparedStmtOfUpdateDocType;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  private final SharedSQLiteStatement __preparedStmtOfUpdateDocName;

  private final SharedSQLiteStatement __preparedStmtOfReplaceDirectory;

  private final SharedSQLiteStatement __preparedStmtOfUpdateFileInfo;

  private final SharedSQLiteStatement __preparedStmtOfUpdateOperateType;

  // Only creates holders and SQL text; nothing is compiled against the database until the first
  // acquire or insert.
  public DirectoryDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfDirectoryBean2 = new EntityInsertionAdapter<DirectoryBean2>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns a bean id of 0 into NULL, so such beans do not insert a literal 0
        // key.
        return "INSERT OR ABORT INTO `directory_bean` (`id`,`doc_id`,`doc_name`,`file_count`,`time`,`file_names`,`operate_type`,`doc_type`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DirectoryBean2 value) {
        stmt.bindLong(1, value.id);
        stmt.bindLong(2, value.docId);
        // Strings are null-checked because bindString does not accept null, so NULL is bound
        // explicitly.
        if (value.docName == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.docName);
        }
        stmt.bindLong(4, value.fileCount);
        if (value.time == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.time);
        }
        if (value.fileNames == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.fileNames);
        }
        stmt.bindLong(7, value.operateType);
        stmt.bindLong(8, value.docType);
      }
    };
    this.__preparedStmtOfUpdateDocType = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE directory_bean SET  doc_type =? ,time =? where doc_id=?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM directory_bean";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateDocName = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE directory_bean SET doc_name= ? ,time =?,operate_type =? where doc_id=?";
        return _query;
      }
    };
    this.__preparedStmtOfReplaceDirectory = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "insert or replace into directory_bean (id,doc_id,doc_name,file_names, file_count,operate_type,doc_type, time) values ((select id from directory_bean where  doc_id=?),?,?,?,?,?,0,?)";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateFileInfo = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE directory_bean SET doc_name=?, file_names= ? , file_count=?,operate_type=?,time =? where doc_id=?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateOperateType = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE directory_bean SET operate_type=?,time =? where doc_id=?";
        return _query;
      }
    };
  }

  @Override
  public void insertAll(DirectoryBean2... users) {
    // Room's guard that throws when this blocking call is made inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfDirectoryBean2.insert(users);
      // Reached only after every element has been inserted. If insert throws, this line is skipped
      // and endTransaction rolls back the whole batch.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateDocType(int doc_id, int doc_type, String time) {
    __db.assertNotSuspendingTransaction();
    // Bindings on the shared statement persist across calls, so every placeholder is rebound here
    // each time.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateDocType.acquire();
    // Example: updateDocType(5, 1, "t") binds 1 to doc_type at position 1, "t" to time at 2 and 5
    // to doc_id at 3, following the SQL rather than the argument order.
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, doc_type);
    _argIndex = 2;
    if (time == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, time);
    }
    _argIndex = 3;
    // A doc_id that matches no row updates nothing and raises no error.
    _stmt.bindLong(_argIndex, doc_id);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released in finally after endTransaction, so the cached statement is returned even when
      // execution throws.
      __preparedStmtOfUpdateDocType.release(_stmt);
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // No parameters are bound; the statement removes every row of directory_bean.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public void updateDocName(int doc_id, String doc_name, String time, int operate_type) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateDocName.acquire();
    int _argIndex = 1;
    if (doc_name == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, doc_name);
    }
    _argIndex = 2;
    if (time == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, time);
    }
    _argIndex = 3;
    _stmt.bindLong(_argIndex, operate_type);
    _argIndex = 4;
    // doc_id is the last placeholder because it belongs to the WHERE clause, which comes after the
    // three SET values.
    _stmt.bindLong(_argIndex, doc_id);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateDocName.release(_stmt);
    }
  }

  @Override
  public void replaceDirectory(int lookUpDocId, int doc_id, String doc_name, String file_names,
      int file_count, int operate_type, String time) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfReplaceDirectory.acquire();
    int _argIndex = 1;
    // Position 1 feeds the id subquery. Example: lookUpDocId 3 with doc_id 7 rewrites the row that
    // held doc_id 3 so it now holds doc_id 7. If no row has lookUpDocId, the subquery yields NULL
    // for id.
    _stmt.bindLong(_argIndex, lookUpDocId);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, doc_id);
    _argIndex = 3;
    if (doc_name == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, doc_name);
    }
    _argIndex = 4;
    if (file_names == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, file_names);
    }
    _argIndex = 5;
    _stmt.bindLong(_argIndex, file_count);
    _argIndex = 6;
    _stmt.bindLong(_argIndex, operate_type);
    // There are only seven placeholders because doc_type is the literal 0 in the SQL, so time
    // takes position 7 and every call resets doc_type to 0.
    _argIndex = 7;
    if (time == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, time);
    }
    __db.beginTransaction();
    try {
      // executeInsert matches the INSERT OR REPLACE form; the returned row id is discarded because
      // the method is void.
      _stmt.executeInsert();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfReplaceDirectory.release(_stmt);
    }
  }

  @Override
  public void updateFileInfo(int doc_id, String doc_name, String file_names, int file_count,
      int operate_type, String time) {
    __db.assertNotSuspendingTransaction();
    // Six placeholders: the five SET values in SQL order, then doc_id for the WHERE clause.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateFileInfo.acquire();
    int _argIndex = 1;
    if (doc_name == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, doc_name);
    }
    _argIndex = 2;
    if (file_names == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, file_names);
    }
    _argIndex = 3;
    _stmt.bindLong(_argIndex, file_count);
    _argIndex = 4;
    _stmt.bindLong(_argIndex, operate_type);
    _argIndex = 5;
    if (time == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, time);
    }
    _argIndex = 6;
    _stmt.bindLong(_argIndex, doc_id);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateFileInfo.release(_stmt);
    }
  }

  @Override
  public void updateOperateType(int doc_id, int operate_type, String time) {
    __db.assertNotSuspendingTransaction();
    // Example: updateOperateType(4, 2, "t") binds 2, then "t", then 4, matching operate_type, time
    // and doc_id in the SQL.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateOperateType.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, operate_type);
    _argIndex = 2;
    if (time == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, time);
    }
    _argIndex = 3;
    _stmt.bindLong(_argIndex, doc_id);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateOperateType.release(_stmt);
    }
  }
}
