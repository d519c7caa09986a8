/*
 * Defines a one-table Room database and the data access object used to reach it. Room calls
 * createOpenHelper to build the SQLite helper; the nested delegate creates, drops, opens and
 * checks the schema of the `text_identify_bean` table and passes each lifecycle event on to the
 * registered callbacks. createInvalidationTracker watches that same table, and clearAllTables
 * empties it. getTextIdentifyDao lazily builds one shared DAO per database instance.
 */
package com.quaritor.scanner.lib.db.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.quaritor.scanner.lib.db.dao.ImageDao2;
import com.quaritor.scanner.lib.db.dao.TextIdentifyDaoImpl;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public final class TextIdentifyDatabase_Impl extends TextIdentifyDatabase {
    /**
     * Written once under the lock in getTextIdentifyDao; volatile so the unlocked first read sees
     * a fully built DAO.
     */
    private volatile ImageDao2 dao;

    @Override // androidx.room.RoomDatabase
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // Schema version 1 goes to the delegate; the two strings after it are the identity hashes
        // RoomOpenHelper compares with the hash stored in room_master_table.
        SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
            @Override // androidx.room.RoomOpenHelper.Delegate
            public void createAllTables(SupportSQLiteDatabase _db) {
                _db.execSQL("CREATE TABLE IF NOT EXISTS `text_identify_bean` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `file_name` TEXT, `text` TEXT, `type` INTEGER NOT NULL, `time` TEXT)");
                // Room's own bookkeeping table; the row written next holds the identity hash that
                // is checked when the database is opened.
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '842b7cf615ad787f364d37dddc831339')");
            }

            @Override // androidx.room.RoomOpenHelper.Delegate
            public void dropAllTables(SupportSQLiteDatabase _db) {
                // Only the entity table is dropped, and then every callback is told about the
                // destructive migration.
                _db.execSQL("DROP TABLE IF EXISTS `text_identify_bean`");
                if (TextIdentifyDatabase_Impl.this.mCallbacks != null) {
                    int size = TextIdentifyDatabase_Impl.this.mCallbacks.size();
                    for (int i = 0; i < size; i++) {
                        ((RoomDatabase.Callback) TextIdentifyDatabase_Impl.this.mCallbacks.get(i)).onDestructiveMigration(_db);
                    }
                }
            }

            @Override // androidx.room.RoomOpenHelper.Delegate
            protected void onCreate(SupportSQLiteDatabase _db) {
                if (TextIdentifyDatabase_Impl.this.mCallbacks != null) {
                    int size = TextIdentifyDatabase_Impl.this.mCallbacks.size();
                    for (int i = 0; i < size; i++) {
                        ((RoomDatabase.Callback) TextIdentifyDatabase_Impl.this.mCallbacks.get(i)).onCreate(_db);
                    }
                }
            }

            @Override // androidx.room.RoomOpenHelper.Delegate
            public void onOpen(SupportSQLiteDatabase _db) {
                // mDatabase must be set before the invalidation tracker is initialised, because
                // the tracker runs its setup on this connection.
                TextIdentifyDatabase_Impl.this.mDatabase = _db;
                TextIdentifyDatabase_Impl.this.internalInitInvalidationTracker(_db);
                if (TextIdentifyDatabase_Impl.this.mCallbacks != null) {
                    int size = TextIdentifyDatabase_Impl.this.mCallbacks.size();
                    for (int i = 0; i < size; i++) {
                        ((RoomDatabase.Callback) TextIdentifyDatabase_Impl.this.mCallbacks.get(i)).onOpen(_db);
                    }
                }
            }

            @Override // androidx.room.RoomOpenHelper.Delegate
            public void onPreMigrate(SupportSQLiteDatabase _db) {
                // Removes FTS sync triggers before a migration runs; this schema has no FTS
                // tables, so the call has nothing to act on here.
                DBUtil.dropFtsSyncTriggers(_db);
            }

            @Override // androidx.room.RoomOpenHelper.Delegate
            public void onPostMigrate(SupportSQLiteDatabase _db) {
            }

            @Override // androidx.room.RoomOpenHelper.Delegate
            protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
                // The expected table is rebuilt column by column: name, type, NOT NULL flag,
                // primary-key position (1 only for id), no default value. It must match the CREATE
                // statement above exactly.
                HashMap<String, TableInfo.Column> _columnsDBTextIdentifyBean = new HashMap<>(5);
                _columnsDBTextIdentifyBean.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                _columnsDBTextIdentifyBean.put("file_name", new TableInfo.Column("file_name", "TEXT", false, 0, null, 1));
                _columnsDBTextIdentifyBean.put("text", new TableInfo.Column("text", "TEXT", false, 0, null, 1));
                _columnsDBTextIdentifyBean.put("type", new TableInfo.Column("type", "INTEGER", true, 0, null, 1));
                _columnsDBTextIdentifyBean.put("time", new TableInfo.Column("time", "TEXT", false, 0, null, 1));
                HashSet<TableInfo.ForeignKey> _foreignKeysDBTextIdentifyBean = new HashSet<>(0);
                HashSet<TableInfo.Index> _indicesDBTextIdentifyBean = new HashSet<>(0);
                TableInfo _infoDBTextIdentifyBean = new TableInfo("text_identify_bean", _columnsDBTextIdentifyBean, _foreignKeysDBTextIdentifyBean, _indicesDBTextIdentifyBean);
                TableInfo _existingDBTextIdentifyBean = TableInfo.read(_db, "text_identify_bean");
                // Any difference from the live table, such as a missing column or `type` being
                // nullable, fails validation; the message shows both the expected and the found
                // layout.
                if (!_infoDBTextIdentifyBean.equals(_existingDBTextIdentifyBean)) {
                    return new RoomOpenHelper.ValidationResult(false, "text_identify_bean(com.quaritor.scanner.lib.db.entity.TextIdentifyBean).\n Expected:\n" + _infoDBTextIdentifyBean + "\n Found:\n" + _existingDBTextIdentifyBean);
                }
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "842b7cf615ad787f364d37dddc831339", "5fb72bedecf5f394edec4bc64e026a3c");
        SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context).name(configuration.name).callback(_openCallback).build();
        SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _helper;
    }

    @Override // androidx.room.RoomDatabase
    protected InvalidationTracker createInvalidationTracker() {
        // There are no FTS shadow tables and no views, so both maps are empty and only
        // `text_identify_bean` is observed.
        HashMap<String, String> shadowTablesMap = new HashMap<>(0);
        HashMap<String, Set<String>> viewTables = new HashMap<>(0);
        return new InvalidationTracker(this, shadowTablesMap, viewTables, "text_identify_bean");
    }

    @Override // androidx.room.RoomDatabase
    public void clearAllTables() {
        // Room forbids this call on the main thread, because the delete, checkpoint and VACUUM all
        // block.
        super.assertNotMainThread();
        SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            _db.execSQL("DELETE FROM `text_identify_bean`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // The WAL checkpoint runs after the transaction ends, so deleted pages are written
            // back to the main file before VACUUM shrinks it.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            // SQLite rejects VACUUM inside a transaction, so it is skipped when a caller's outer
            // transaction is still open.
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override // com.quaritor.scanner.lib.db.database.TextIdentifyDatabase
    public ImageDao2 getTextIdentifyDao() {
        // Fast path without locking; the second null check inside the lock stops two threads from
        // each building a DAO.
        if (this.dao != null) {
            return this.dao;
        }
        synchronized (this) {
            if (this.dao == null) {
                this.dao = new TextIdentifyDaoImpl(this);
            }
            return this.dao;
        }
    }
}
