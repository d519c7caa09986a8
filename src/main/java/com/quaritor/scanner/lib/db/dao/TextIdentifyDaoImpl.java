/*
 * Runs the SQL behind ImageDao2 on text_identify_bean through the RoomDatabase passed in. The
 * fixed statements are SharedSQLiteStatements compiled once per DAO, borrowed with acquire and
 * returned with release in a finally block, while the IN-list statements build their SQL on each
 * call with one placeholder per name. Every write runs in its own transaction after checking that
 * the thread isn't inside a suspending transaction. Rows come back as TextIdentifyBean objects
 * through __readRows, and both insert-or-replace writes share __bindRecord's five-placeholder
 * layout.
 */
package com.quaritor.scanner.lib.db.dao;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.quaritor.scanner.lib.db.entity.TextIdentifyBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Room data access for text_identify_bean, the OCR text of each image file. The method names come
 * from ImageDao2; what each one does follows OcrTextRepository, its only caller.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class TextIdentifyDaoImpl implements ImageDao2 {
  private final RoomDatabase __db;

  // A SharedSQLiteStatement hands its compiled statement to one caller at a time; a caller that
  // comes while it is out gets a newly compiled one.
  private final SharedSQLiteStatement __preparedStmtOfDeleteByName;

  private final SharedSQLiteStatement __preparedStmtOfInsertImage;

  private final SharedSQLiteStatement __preparedStmtOfInsertImageWithSort;

  private final SharedSQLiteStatement __preparedStmtOfInsertImageRecord;

  public TextIdentifyDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__preparedStmtOfDeleteByName = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // With a null name nothing matches, since = NULL is never true in SQL.
        final String _query = "DELETE FROM text_identify_bean WHERE file_name=?";
        return _query;
      }
    };
    // Renames the text row of a file: the row keeps its text and takes the new name and type.
    this.__preparedStmtOfInsertImage = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE text_identify_bean SET file_name=?, type=? WHERE file_name=?";
        return _query;
      }
    };
    // Reuses the id of the row with the same file_name, so saving a file's text again replaces it
    // instead of adding a second row.
    this.__preparedStmtOfInsertImageWithSort = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // E.g. with 'a.jpg' stored at id 7 the subquery yields 7 and row 7 is rewritten with the
        // new text, type and time.
        final String _query = "insert or replace into text_identify_bean (id,file_name,text,type,time) values ((select id from text_identify_bean where file_name=?),?,?,?,?)";
        return _query;
      }
    };
    // Reuses the id of the old name's row, so that row is rewritten under the new name.
    this.__preparedStmtOfInsertImageRecord = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // E.g. old 'a.jpg' at id 7 and new 'b.jpg' rewrite row 7 as 'b.jpg' with the given text;
        // with no 'a.jpg' row the subquery yields NULL for id.
        final String _query = "insert or replace into text_identify_bean (id,file_name,text,type,time) values ((select id from text_identify_bean where file_name=?),?,?,?,?)";
        return _query;
      }
    };
  }

  @Override
  public void deleteByName(String fileName) {
    // Throws if the calling thread is inside one of Room's suspending transactions.
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByName.acquire();
    int _argIndex = 1;
    // Placeholders count from 1; a null argument is bound as NULL, not skipped.
    if (fileName == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, fileName);
    }
    // The write rolls back unless setTransactionSuccessful is reached, and the finally block
    // returns the statement even when the delete throws.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteByName.release(_stmt);
    }
  }

  @Override
  public List<TextIdentifyBean> getImagesByNames(String... names) {
    // E.g. three names give 'IN (?,?,?)' bound at 1, 2 and 3; no names give 'IN ()', which SQLite
    // accepts and which matches no row.
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM text_identify_bean WHERE file_name IN (");
    final int _inputSize = names == null ? 0 : names.length;
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    if (names != null) {
      for (String _item : names) {
        if (_item == null) {
          _statement.bindNull(_argIndex);
        } else {
          _statement.bindString(_argIndex, _item);
        }
        _argIndex++;
      }
    }
    __db.assertNotSuspendingTransaction();
    // Runs on the calling thread, without copying the cursor and without a cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      return __readRows(_cursor);
    } finally {
      // Closes the cursor and releases the pooled query even when reading throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void insertImage(String fileName, String newFileName, int type) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfInsertImage.acquire();
    int _argIndex = 1;
    if (newFileName == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, newFileName);
    }
    _argIndex = 2;
    // type sits at placeholder 2, between the new name at 1 and the old name in the WHERE at 3.
    _stmt.bindLong(_argIndex, type);
    _argIndex = 3;
    if (fileName == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, fileName);
    }
    __db.beginTransaction();
    try {
      // Changes only existing rows: when no row has the old name nothing is written, so no text
      // row is created.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfInsertImage.release(_stmt);
    }
  }

  @Override
  public void insertImageWithSort(String fileName, String text, String time, int type) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfInsertImageWithSort.acquire();
    // The name goes in twice, once to look up the existing id and once as the value written.
    __bindRecord(_stmt, fileName, fileName, text, type, time);
    __db.beginTransaction();
    try {
      _stmt.executeInsert();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfInsertImageWithSort.release(_stmt);
    }
  }

  @Override
  public void insertImageRecord(String fileName, String newFileName, String text, String time,
      int type) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfInsertImageRecord.acquire();
    // Here the name looked up and the name written differ, which moves the row to newFileName.
    __bindRecord(_stmt, fileName, newFileName, text, type, time);
    __db.beginTransaction();
    try {
      _stmt.executeInsert();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfInsertImageRecord.release(_stmt);
    }
  }

  @Override
  public void deleteByNames(String... names) {
    __db.assertNotSuspendingTransaction();
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("DELETE FROM text_identify_bean WHERE file_name IN (");
    final int _inputSize = names == null ? 0 : names.length;
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // Compiled on each call rather than shared, because the SQL text depends on how many names
    // there are.
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    if (names != null) {
      for (String _item : names) {
        if (_item == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, _item);
        }
        _argIndex++;
      }
    }
    __db.beginTransaction();
    try {
      // Deletes every row whose name is in the list; a name given twice just matches the same rows
      // again.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<TextIdentifyBean> getImagesByDocId(int type) {
    // Matches the type column against the argument; without ORDER BY the row order is whatever
    // SQLite returns.
    final String _sql = "SELECT * FROM text_identify_bean WHERE type=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, type);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      return __readRows(_cursor);
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Placeholder 1 feeds the id subquery (the name looked up), so the values start at 2.
  private static void __bindRecord(SupportSQLiteStatement _stmt, String lookUpName,
      String fileName, String text, int type, String time) {
    if (lookUpName == null) {
      _stmt.bindNull(1);
    } else {
      _stmt.bindString(1, lookUpName);
    }
    if (fileName == null) {
      _stmt.bindNull(2);
    } else {
      _stmt.bindString(2, fileName);
    }
    if (text == null) {
      _stmt.bindNull(3);
    } else {
      _stmt.bindString(3, text);
    }
    // type is a Java int and is always bound as a number; only the strings can be NULL.
    _stmt.bindLong(4, type);
    if (time == null) {
      _stmt.bindNull(5);
    } else {
      _stmt.bindString(5, time);
    }
  }

  // Columns are looked up by name, so SELECT * works whatever their order in the table; a missing
  // column throws IllegalArgumentException.
  private static List<TextIdentifyBean> __readRows(Cursor _cursor) {
    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
    final int _cursorIndexOfFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "file_name");
    final int _cursorIndexOfText = CursorUtil.getColumnIndexOrThrow(_cursor, "text");
    final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
    final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
    // Sized by getCount; an empty cursor gives an empty list, never null.
    final List<TextIdentifyBean> _result = new ArrayList<TextIdentifyBean>(_cursor.getCount());
    while (_cursor.moveToNext()) {
      final TextIdentifyBean _item = new TextIdentifyBean();
      _item.id = _cursor.getInt(_cursorIndexOfId);
      _item.fileName = _cursor.getString(_cursorIndexOfFileName);
      _item.text = _cursor.getString(_cursorIndexOfText);
      _item.type = _cursor.getInt(_cursorIndexOfType);
      _item.time = _cursor.getString(_cursorIndexOfTime);
      _result.add(_item);
    }
    return _result;
  }
}
