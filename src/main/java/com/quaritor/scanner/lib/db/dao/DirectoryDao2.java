/*
 * Reads and deletes `directory_bean` rows and pairs each row with the `doc_image` rows that share
 * its `doc_id`. Each read method runs in one transaction. It makes a first pass over the cursor to
 * collect the distinct non-null `doc_id` keys, each mapped to an empty list. It then fills those
 * lists with a single `doc_image` query, rewinds the cursor and makes a second pass to build
 * `DirectoryWithPics` results. Rows with the same `doc_id` end up holding the same list object.
 * Deletion reuses one shared prepared statement, acquired and released around each call.
 */
package com.quaritor.scanner.lib.db.dao;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.collection.LongSparseArray;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.quaritor.scanner.lib.db.entity.DirectoryBean2;
import com.quaritor.scanner.lib.db.entity.DirectoryWithPics;
import com.quaritor.scanner.lib.db.entity.DocPic;

import java.util.ArrayList;
import java.util.List;

public final class DirectoryDao2 implements DocumentDao {
  /**
   * Database used for every query, statement and transaction in this class; it is supplied by the
   * caller at construction.
   */
  private final RoomDatabase __db;

  /**
   * A compiled DELETE that is reused across calls. Every acquire must be matched by a release,
   * which is why `deleteById` releases it in a finally block.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteById;

  public DirectoryDao2(RoomDatabase __db) {
    this.__db = __db;
    this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM directory_bean WHERE doc_id=?";
        return _query;
      }
    };
  }

  /**
   * Removes every `directory_bean` row whose `doc_id` equals the argument, which may be none. The
   * statement touches only `directory_bean`, so matching `doc_image` rows are left in place.
   */
  @Override
  public void deleteById(int docId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteById.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, docId);
    // The transaction commits only if `setTransactionSuccessful` runs. If `executeUpdateDelete`
    // throws, `endTransaction` rolls back and the finally block still returns the statement for
    // reuse.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteById.release(_stmt);
    }
  }

  /**
   * Returns every `directory_bean` row with its pictures, in whatever order SQLite yields, since
   * there is no ORDER BY. An empty table gives an empty list. The transaction makes the directory
   * read and the `doc_image` read see the same data.
   */
  @Override
  public List<DirectoryWithPics> getAll() {
    final String _sql = "SELECT * FROM directory_bean";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
      try {
        // `getColumnIndexOrThrow` throws if a column is absent, whereas the picture helper uses
        // `getColumnIndex` and tolerates a missing column as -1.
        final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
        final int _cursorIndexOfDocId = CursorUtil.getColumnIndexOrThrow(_cursor, "doc_id");
        final int _cursorIndexOfDocName = CursorUtil.getColumnIndexOrThrow(_cursor, "doc_name");
        final int _cursorIndexOfFileCount = CursorUtil.getColumnIndexOrThrow(_cursor, "file_count");
        final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
        final int _cursorIndexOfFileNames = CursorUtil.getColumnIndexOrThrow(_cursor, "file_names");
        final int _cursorIndexOfOperateType = CursorUtil.getColumnIndexOrThrow(_cursor, "operate_type");
        final int _cursorIndexOfDocType = CursorUtil.getColumnIndexOrThrow(_cursor, "doc_type");
        // Map from `doc_id` to the picture list for that document, filled in by the first pass and
        // the helper call below.
        final LongSparseArray<ArrayList<DocPic>> _collectionDocPics = new LongSparseArray<ArrayList<DocPic>>();
        while (_cursor.moveToNext()) {
          if (!_cursor.isNull(_cursorIndexOfDocId)) {
            final long _key = _cursor.getLong(_cursorIndexOfDocId);
            // Duplicate `doc_id`s keep the first list. For example, rows with `doc_id` 5, 5 and 7
            // give two keys, {5, 7}, so two values are bound and both rows with 5 later share one
            // list.
            if (_collectionDocPics.get(_key) == null) {
              _collectionDocPics.put(_key, new ArrayList<DocPic>());
            }
          }
        }
        // Rewinds to before the first row so the second `moveToNext` loop starts at row 0 again;
        // without it that loop would read nothing.
        _cursor.moveToPosition(-1);
        // Fills the lists already stored in `_collectionDocPics` in place, so the map needs no
        // reassignment afterwards.
        __fetchRelationshipdocImageAscomQuaritorScannerLibDbEntityDocPic(_collectionDocPics);
        final List<DirectoryWithPics> _result = new ArrayList<DirectoryWithPics>(_cursor.getCount());
        while (_cursor.moveToNext()) {
          final DirectoryWithPics _item;
          final DirectoryBean2 _tmpDirectory;
          // The directory bean is null only when every column in the row is NULL. A row with some
          // NULL columns is still built, with those columns read through `getInt` or `getString`.
          if (!(_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfDocId) && _cursor.isNull(_cursorIndexOfDocName) && _cursor.isNull(_cursorIndexOfFileCount) && _cursor.isNull(_cursorIndexOfTime) && _cursor.isNull(_cursorIndexOfFileNames) && _cursor.isNull(_cursorIndexOfOperateType) && _cursor.isNull(_cursorIndexOfDocType))) {
            _tmpDirectory = new DirectoryBean2();
            _tmpDirectory.id = _cursor.getInt(_cursorIndexOfId);
            _tmpDirectory.docId = _cursor.getInt(_cursorIndexOfDocId);
            _tmpDirectory.docName = _cursor.getString(_cursorIndexOfDocName);
            _tmpDirectory.fileCount = _cursor.getInt(_cursorIndexOfFileCount);
            _tmpDirectory.time = _cursor.getString(_cursorIndexOfTime);
            _tmpDirectory.fileNames = _cursor.getString(_cursorIndexOfFileNames);
            _tmpDirectory.operateType = _cursor.getInt(_cursorIndexOfOperateType);
            _tmpDirectory.docType = _cursor.getInt(_cursorIndexOfDocType);
          }  else  {
            _tmpDirectory = null;
          }
          final ArrayList<DocPic> _tmpDocPicsCollection;
          // A NULL `doc_id` was never added as a key, so such a row gets no lookup and falls
          // through to the empty list below.
          if (!_cursor.isNull(_cursorIndexOfDocId)) {
            final long _tmpKey = _cursor.getLong(_cursorIndexOfDocId);
            _tmpDocPicsCollection = _collectionDocPics.get(_tmpKey);
          } else  {
            _tmpDocPicsCollection = null;
          }
          _item = new DirectoryWithPics();
          _item.directory = _tmpDirectory;
          // `docPics` is never null: a missing key yields a fresh empty list rather than null.
          if (_tmpDocPicsCollection == null) {
            _item.docPics = new ArrayList<DocPic>();
          } else  {
            _item.docPics = _tmpDocPicsCollection;
          }
          _result.add(_item);
        }
        // Marks the read transaction successful before returning. The finally blocks then close
        // the cursor, release the query and end the transaction in that order.
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        _cursor.close();
        _statement.release();
      }
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Despite the parameter name, filters on `doc_type`, binding the int as a long to the single
   * placeholder. It is otherwise the same two-pass read as `getAll`.
   */
  @Override
  public List<DirectoryWithPics> getAllByDocId(int type) {
    final String _sql = "SELECT * FROM directory_bean WHERE doc_type=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, type);
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
      try {
        final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
        final int _cursorIndexOfDocId = CursorUtil.getColumnIndexOrThrow(_cursor, "doc_id");
        final int _cursorIndexOfDocName = CursorUtil.getColumnIndexOrThrow(_cursor, "doc_name");
        final int _cursorIndexOfFileCount = CursorUtil.getColumnIndexOrThrow(_cursor, "file_count");
        final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
        final int _cursorIndexOfFileNames = CursorUtil.getColumnIndexOrThrow(_cursor, "file_names");
        final int _cursorIndexOfOperateType = CursorUtil.getColumnIndexOrThrow(_cursor, "operate_type");
        final int _cursorIndexOfDocType = CursorUtil.getColumnIndexOrThrow(_cursor, "doc_type");
        final LongSparseArray<ArrayList<DocPic>> _collectionDocPics = new LongSparseArray<ArrayList<DocPic>>();
        while (_cursor.moveToNext()) {
          if (!_cursor.isNull(_cursorIndexOfDocId)) {
            final long _key = _cursor.getLong(_cursorIndexOfDocId);
            if (_collectionDocPics.get(_key) == null) {
              _collectionDocPics.put(_key, new ArrayList<DocPic>());
            }
          }
        }
        _cursor.moveToPosition(-1);
        __fetchRelationshipdocImageAscomQuaritorScannerLibDbEntityDocPic(_collectionDocPics);
        final List<DirectoryWithPics> _result = new ArrayList<DirectoryWithPics>(_cursor.getCount());
        while (_cursor.moveToNext()) {
          final DirectoryWithPics _item;
          final DirectoryBean2 _tmpDirectory;
          if (!(_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfDocId) && _cursor.isNull(_cursorIndexOfDocName) && _cursor.isNull(_cursorIndexOfFileCount) && _cursor.isNull(_cursorIndexOfTime) && _cursor.isNull(_cursorIndexOfFileNames) && _cursor.isNull(_cursorIndexOfOperateType) && _cursor.isNull(_cursorIndexOfDocType))) {
            _tmpDirectory = new DirectoryBean2();
            _tmpDirectory.id = _cursor.getInt(_cursorIndexOfId);
            _tmpDirectory.docId = _cursor.getInt(_cursorIndexOfDocId);
            _tmpDirectory.docName = _cursor.getString(_cursorIndexOfDocName);
            _tmpDirectory.fileCount = _cursor.getInt(_cursorIndexOfFileCount);
            _tmpDirectory.time = _cursor.getString(_cursorIndexOfTime);
            _tmpDirectory.fileNames = _cursor.getString(_cursorIndexOfFileNames);
            _tmpDirectory.operateType = _cursor.getInt(_cursorIndexOfOperateType);
            _tmpDirectory.docType = _cursor.getInt(_cursorIndexOfDocType);
          }  else  {
            _tmpDirectory = null;
          }
          final ArrayList<DocPic> _tmpDocPicsCollection;
          if (!_cursor.isNull(_cursorIndexOfDocId)) {
            final long _tmpKey = _cursor.getLong(_cursorIndexOfDocId);
            _tmpDocPicsCollection = _collectionDocPics.get(_tmpKey);
          } else  {
            _tmpDocPicsCollection = null;
          }
          _item = new DirectoryWithPics();
          _item.directory = _tmpDirectory;
          if (_tmpDocPicsCollection == null) {
            _item.docPics = new ArrayList<DocPic>();
          } else  {
            _item.docPics = _tmpDocPicsCollection;
          }
          _result.add(_item);
        }
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        _cursor.close();
        _statement.release();
      }
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Returns only the first row matching `doc_id`, or null when there is none. Every row still
   * passes through the first loop, but since all rows share the bound `doc_id`, at most one key is
   * collected.
   */
  @Override
  public DirectoryWithPics getById(int docId) {
    final String _sql = "SELECT * FROM directory_bean WHERE doc_id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, docId);
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
      try {
        final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
        final int _cursorIndexOfDocId = CursorUtil.getColumnIndexOrThrow(_cursor, "doc_id");
        final int _cursorIndexOfDocName = CursorUtil.getColumnIndexOrThrow(_cursor, "doc_name");
        final int _cursorIndexOfFileCount = CursorUtil.getColumnIndexOrThrow(_cursor, "file_count");
        final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
        final int _cursorIndexOfFileNames = CursorUtil.getColumnIndexOrThrow(_cursor, "file_names");
        final int _cursorIndexOfOperateType = CursorUtil.getColumnIndexOrThrow(_cursor, "operate_type");
        final int _cursorIndexOfDocType = CursorUtil.getColumnIndexOrThrow(_cursor, "doc_type");
        final LongSparseArray<ArrayList<DocPic>> _collectionDocPics = new LongSparseArray<ArrayList<DocPic>>();
        while (_cursor.moveToNext()) {
          if (!_cursor.isNull(_cursorIndexOfDocId)) {
            final long _key = _cursor.getLong(_cursorIndexOfDocId);
            if (_collectionDocPics.get(_key) == null) {
              _collectionDocPics.put(_key, new ArrayList<DocPic>());
            }
          }
        }
        _cursor.moveToPosition(-1);
        __fetchRelationshipdocImageAscomQuaritorScannerLibDbEntityDocPic(_collectionDocPics);
        final DirectoryWithPics _result;
        // `moveToFirst` also resets the position left at the end by the first pass, so no separate
        // rewind matters here.
        if (_cursor.moveToFirst()) {
          final DirectoryBean2 _tmpDirectory;
          if (!(_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfDocId) && _cursor.isNull(_cursorIndexOfDocName) && _cursor.isNull(_cursorIndexOfFileCount) && _cursor.isNull(_cursorIndexOfTime) && _cursor.isNull(_cursorIndexOfFileNames) && _cursor.isNull(_cursorIndexOfOperateType) && _cursor.isNull(_cursorIndexOfDocType))) {
            _tmpDirectory = new DirectoryBean2();
            _tmpDirectory.id = _cursor.getInt(_cursorIndexOfId);
            _tmpDirectory.docId = _cursor.getInt(_cursorIndexOfDocId);
            _tmpDirectory.docName = _cursor.getString(_cursorIndexOfDocName);
            _tmpDirectory.fileCount = _cursor.getInt(_cursorIndexOfFileCount);
            _tmpDirectory.time = _cursor.getString(_cursorIndexOfTime);
            _tmpDirectory.fileNames = _cursor.getString(_cursorIndexOfFileNames);
            _tmpDirectory.operateType = _cursor.getInt(_cursorIndexOfOperateType);
            _tmpDirectory.docType = _cursor.getInt(_cursorIndexOfDocType);
          }  else  {
            _tmpDirectory = null;
          }
          final ArrayList<DocPic> _tmpDocPicsCollection;
          if (!_cursor.isNull(_cursorIndexOfDocId)) {
            final long _tmpKey = _cursor.getLong(_cursorIndexOfDocId);
            _tmpDocPicsCollection = _collectionDocPics.get(_tmpKey);
          } else  {
            _tmpDocPicsCollection = null;
          }
          _result = new DirectoryWithPics();
          _result.directory = _tmpDirectory;
          if (_tmpDocPicsCollection == null) {
            _result.docPics = new ArrayList<DocPic>();
          } else  {
            _result.docPics = _tmpDocPicsCollection;
          }
        } else  {
          _result = null;
        }
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        _cursor.close();
        _statement.release();
      }
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Appends to each list in `_map` the `doc_image` rows whose `doc_id` equals that list's key. It
   * mutates the map's values and returns nothing. It opens no transaction itself, so it relies on
   * the caller's. An empty map returns before any query is run.
   */
  private void __fetchRelationshipdocImageAscomQuaritorScannerLibDbEntityDocPic(
      @NonNull final LongSparseArray<ArrayList<DocPic>> _map) {
    if (_map.isEmpty()) {
      return;
    }
    // SQLite limits the number of bound variables, so large key sets are fetched in chunks
    if (_map.size() > 999) {
      LongSparseArray<ArrayList<DocPic>> _tmpInnerMap = new LongSparseArray<ArrayList<DocPic>>(999);
      int _tmpIndex = 0;
      int _mapIndex = 0;
      final int _limit = _map.size();
      while (_mapIndex < _limit) {
        _tmpInnerMap.put(_map.keyAt(_mapIndex), _map.valueAt(_mapIndex));
        _mapIndex++;
        _tmpIndex++;
        // A full chunk is queried through recursion; its size is not over 999, so the recursive
        // call takes the single-query path, and a new map starts the next chunk.
        if (_tmpIndex == 999) {
          __fetchRelationshipdocImageAscomQuaritorScannerLibDbEntityDocPic(_tmpInnerMap);
          _tmpInnerMap = new LongSparseArray<ArrayList<DocPic>>(999);
          _tmpIndex = 0;
        }
      }
      // Sends the last partial chunk; when the key count is an exact multiple of 999 this is
      // skipped because `_tmpIndex` is back to 0.
      if (_tmpIndex > 0) {
        __fetchRelationshipdocImageAscomQuaritorScannerLibDbEntityDocPic(_tmpInnerMap);
      }
      return;
    }
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT `id`,`doc_id`,`original_image_name`,`image_name`,`sort`,`is_upload`,`is_update` FROM `doc_image` WHERE `doc_id` IN (");
    final int _inputSize = _map.size();
    // Adds one `?` per key, so three keys give `IN (?,?,?)`; `_argCount` therefore equals the key
    // count.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Binds keys in `LongSparseArray` index order, which is ascending key order, using 1-based
    // argument positions.
    for (int i = 0; i < _map.size(); i++) {
      long _item = _map.keyAt(i);
      _stmt.bindLong(_argIndex, _item);
      _argIndex++;
    }
    final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
    try {
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "doc_id");
      // If the result has no `doc_id` column, no row can be matched to a list, so every list stays
      // as it was.
      if (_itemKeyIndex == -1) {
        return;
      }
      // Each column index may be -1. A missing column leaves that `DocPic` field at its default
      // value rather than throwing.
      final int _cursorIndexOfId = CursorUtil.getColumnIndex(_cursor, "id");
      final int _cursorIndexOfDocId = CursorUtil.getColumnIndex(_cursor, "doc_id");
      final int _cursorIndexOfOriginalImageName = CursorUtil.getColumnIndex(_cursor, "original_image_name");
      final int _cursorIndexOfImageName = CursorUtil.getColumnIndex(_cursor, "image_name");
      final int _cursorIndexOfSort = CursorUtil.getColumnIndex(_cursor, "sort");
      final int _cursorIndexOfIsUpload = CursorUtil.getColumnIndex(_cursor, "is_upload");
      final int _cursorIndexOfIsUpdate = CursorUtil.getColumnIndex(_cursor, "is_update");
      while (_cursor.moveToNext()) {
        if (!_cursor.isNull(_itemKeyIndex)) {
          final long _tmpKey = _cursor.getLong(_itemKeyIndex);
          // A row whose `doc_id` is not a key in this map is skipped. Each picture is added to
          // exactly one list, the one for its own `doc_id`.
          final ArrayList<DocPic> _tmpRelation = _map.get(_tmpKey);
          if (_tmpRelation != null) {
            final DocPic _item_1;
            _item_1 = new DocPic();
            if (_cursorIndexOfId != -1) {
              // `id` is the only field checked for NULL and set to null explicitly. The other
              // numeric fields are read with `getInt` regardless of NULL.
              if (_cursor.isNull(_cursorIndexOfId)) {
                _item_1.id = null;
              } else {
                _item_1.id = _cursor.getInt(_cursorIndexOfId);
              }
            }
            if (_cursorIndexOfDocId != -1) {
              _item_1.docId = _cursor.getInt(_cursorIndexOfDocId);
            }
            if (_cursorIndexOfOriginalImageName != -1) {
              _item_1.originalImageName = _cursor.getString(_cursorIndexOfOriginalImageName);
            }
            if (_cursorIndexOfImageName != -1) {
              _item_1.imageName = _cursor.getString(_cursorIndexOfImageName);
            }
            if (_cursorIndexOfSort != -1) {
              _item_1.sort = _cursor.getInt(_cursorIndexOfSort);
            }
            if (_cursorIndexOfIsUpload != -1) {
              _item_1.isUpload = _cursor.getInt(_cursorIndexOfIsUpload);
            }
            if (_cursorIndexOfIsUpdate != -1) {
              _item_1.isUpdate = _cursor.getInt(_cursorIndexOfIsUpdate);
            }
            // Pictures are appended in cursor order. The query has no ORDER BY, so the `sort`
            // column is stored but not applied here.
            _tmpRelation.add(_item_1);
          }
        }
      }
    } finally {
      _cursor.close();
    }
  }
}
