/*
 * Implements ImageDao on a RoomDatabase with one insertion adapter for DocPic and eight
 * SharedSQLiteStatement holders, one per query method. Each query method acquires its shared
 * statement and binds every placeholder in the order it appears in the SQL. It then runs the
 * statement inside a transaction that is committed only when execution returns normally, and ends
 * the transaction and releases the statement in finally. Null strings are bound as SQL NULL;
 * because SQL = never matches NULL, a null name makes the name-based updates and deletes touch no
 * rows.
 */
package com.quaritor.scanner.lib.db.dao;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;
import com.quaritor.scanner.lib.db.entity.DocPic;

@SuppressWarnings({"unchecked", "deprecation"})
public final class ImageDaoImpl implements ImageDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<DocPic> __insertionAdapterOfDocPic;

  private final SharedSQLiteStatement __preparedStmtOfReplaceImage;

  private final SharedSQLiteStatement __preparedStmtOfDeleteByOriginalName;

  private final SharedSQLiteStatement __preparedStmtOfDeleteByDocId;

  private final SharedSQLiteStatement __preparedStmtOfUpdateDocId;

  private final SharedSQLiteStatement __preparedStmtOfUpdateSort;

  private final SharedSQLiteStatement __preparedStmtOfUpdateOriginalName;

  private final SharedSQLiteStatement __preparedStmtOfUpdateImageName;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public ImageDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfDocPic = new EntityInsertionAdapter<DocPic>(__db) {
      @Override
      public String createQuery() {
        // There is no nullif here: a null id is bound as NULL, while any non-null id, including 0,
        // is written as given.
        return "INSERT OR ABORT INTO `doc_image` (`id`,`doc_id`,`original_image_name`,`image_name`,`sort`,`is_upload`,`is_update`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DocPic value) {
        if (value.id == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.id);
        }
        stmt.bindLong(2, value.docId);
        if (value.originalImageName == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.originalImageName);
        }
        if (value.imageName == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.imageName);
        }
        stmt.bindLong(5, value.sort);
        stmt.bindLong(6, value.isUpload);
        stmt.bindLong(7, value.isUpdate);
      }
    };
    this.__preparedStmtOfReplaceImage = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The first ? feeds the subquery that finds the existing id by original_image_name. If
        // several rows share the name, SQLite uses the first row the subquery returns.
        final String _query = "insert or replace into doc_image (id,doc_id,original_image_name, image_name, sort,is_upload,is_update) values ((select id from doc_image where original_image_name =?),?,?,?,?,?,?)";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteByOriginalName = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE  FROM doc_image where original_image_name=? and doc_id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteByDocId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE  FROM doc_image where  doc_id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateDocId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE   doc_image set doc_id  =? where  doc_id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateSort = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE   doc_image set sort  =? where  original_image_name = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateOriginalName = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE   doc_image set original_image_name  =? where  original_image_name = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateImageName = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE   doc_image set image_name  =? where  original_image_name = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM doc_image";
        return _query;
      }
    };
  }

  @Override
  public void insertAll(DocPic... users) {
    // Room's guard that throws when this blocking call runs inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfDocPic.insert(users);
      // Reached only if every DocPic was inserted. An abort on any one of them skips this line, so
      // endTransaction rolls back the earlier rows of the batch.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void replaceImage(int doc_id, String original_image_name, String image_name, int sort,
      int is_upload, int is_update) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfReplaceImage.acquire();
    // original_image_name is bound twice, at position 1 for the id lookup and at position 3 as the
    // stored value, because the SQL uses it in both places.
    int _argIndex = 1;
    if (original_image_name == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, original_image_name);
    }
    _argIndex = 2;
    _stmt.bindLong(_argIndex, doc_id);
    _argIndex = 3;
    // Example: replaceImage(2, "a.jpg", "b.jpg", 0, 0, 1) binds a.jpg, 2, a.jpg, b.jpg, 0, 0, 1.
    // An existing a.jpg row keeps its id and has all other columns rewritten, including doc_id.
    if (original_image_name == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, original_image_name);
    }
    _argIndex = 4;
    if (image_name == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, image_name);
    }
    _argIndex = 5;
    _stmt.bindLong(_argIndex, sort);
    _argIndex = 6;
    _stmt.bindLong(_argIndex, is_upload);
    _argIndex = 7;
    _stmt.bindLong(_argIndex, is_update);
    __db.beginTransaction();
    try {
      // When no row has the name, the id column receives NULL from the subquery instead of an
      // existing key.
      _stmt.executeInsert();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfReplaceImage.release(_stmt);
    }
  }

  @Override
  public void deleteByOriginalName(int doc_id, String original_image_name) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByOriginalName.acquire();
    int _argIndex = 1;
    // A null name binds NULL, and original_image_name = NULL is never true, so nothing is deleted.
    if (original_image_name == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, original_image_name);
    }
    _argIndex = 2;
    // Both conditions must hold, so the same image name under another doc_id is left alone.
    _stmt.bindLong(_argIndex, doc_id);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteByOriginalName.release(_stmt);
    }
  }

  @Override
  public void deleteByDocId(int doc_id) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByDocId.acquire();
    int _argIndex = 1;
    // Removes every image row tied to the directory; a doc_id with no images deletes nothing and
    // raises no error.
    _stmt.bindLong(_argIndex, doc_id);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteByDocId.release(_stmt);
    }
  }

  @Override
  public void updateDocId(int doc_id, int new_doc_id) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateDocId.acquire();
    int _argIndex = 1;
    // new_doc_id goes first because it fills the SET clause, and the old doc_id fills the WHERE.
    // Example: updateDocId(3, 9) binds 9 then 3, moving every image under 3 to 9.
    _stmt.bindLong(_argIndex, new_doc_id);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, doc_id);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateDocId.release(_stmt);
    }
  }

  @Override
  public void updateSort(String original_image_name, int sort) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateSort.acquire();
    int _argIndex = 1;
    // sort fills position 1 (SET) and the name fills position 2 (WHERE). The match is by name
    // alone, so the same name under several documents gets the same sort.
    _stmt.bindLong(_argIndex, sort);
    _argIndex = 2;
    if (original_image_name == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, original_image_name);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateSort.release(_stmt);
    }
  }

  @Override
  public void updateOriginalName(String original_image_name, String new_original_image_name) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateOriginalName.acquire();
    int _argIndex = 1;
    // Renames the lookup key itself: the new name goes at position 1 and the old name at 2. After
    // this call, replaceImage, updateSort and updateImageName reach the image only under the new
    // name.
    if (new_original_image_name == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, new_original_image_name);
    }
    _argIndex = 2;
    if (original_image_name == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, original_image_name);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateOriginalName.release(_stmt);
    }
  }

  @Override
  public void updateImageName(String original_image_name, String image_name) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateImageName.acquire();
    int _argIndex = 1;
    // image_name is the stored name changed here, while original_image_name stays the lookup key.
    if (image_name == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, image_name);
    }
    _argIndex = 2;
    if (original_image_name == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, original_image_name);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateImageName.release(_stmt);
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // No parameters are bound; the statement removes every row of doc_image.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released in finally after endTransaction, so the shared statement is free for the next
      // call even if the delete throws.
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }
}
