/*
 * Opens the document store through RoomOpenHelper: a new file gets both tables and the identity
 * hash, an older version is migrated by Room, and after creating or migrating it checks the live
 * tables column by column against the expected layout. The three DAOs are built lazily, once per
 * database instance, and all run their queries and transactions through this object. The
 * invalidation tracker watches both tables so Room observers hear of writes, and clearAllTables
 * empties both tables in one transaction before compacting the file.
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

import com.quaritor.scanner.lib.db.dao.DirectoryDao;
import com.quaritor.scanner.lib.db.dao.DirectoryDao2;
import com.quaritor.scanner.lib.db.dao.DirectoryDaoImpl;
import com.quaritor.scanner.lib.db.dao.DocumentDao;
import com.quaritor.scanner.lib.db.dao.ImageDao;
import com.quaritor.scanner.lib.db.dao.ImageDaoImpl;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * Room implementation of DirectoryDatabase: directory_bean and doc_image at schema version 2.
 * Version 1 databases are brought up by DocPicDbHelper.MIGRATION_1_2, whose doc_image DDL matches
 * the one below.
 */
public final class DirectoryDatabase_Impl extends DirectoryDatabase {
    /**
     * volatile so the unlocked null check in each getter never sees a half-built DAO.
     */
    private volatile DirectoryDao directoryDao;

    private volatile DocumentDao documentDao;

    private volatile ImageDao imageDao;

    /**
     * Called by Room while building the database; the returned helper opens the file only when a
     * connection is first requested.
     */
    @Override // androidx.room.RoomDatabase
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // The identity hash written to room_master_table must equal the first hash given to
        // RoomOpenHelper; after a migration Room writes it itself.
        SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(2) {
            @Override // androidx.room.RoomOpenHelper.Delegate
            public void createAllTables(SupportSQLiteDatabase _db) {
                // Runs for a brand-new file and again after dropAllTables; IF NOT EXISTS leaves
                // tables already present untouched.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `directory_bean` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `doc_id` INTEGER NOT NULL, `doc_name` TEXT, `file_count` INTEGER NOT NULL, `time` TEXT, `file_names` TEXT, `operate_type` INTEGER NOT NULL, `doc_type` INTEGER NOT NULL)");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `doc_image` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `doc_id` INTEGER NOT NULL, `original_image_name` TEXT, `image_name` TEXT, `sort` INTEGER NOT NULL, `is_upload` INTEGER NOT NULL, `is_update` INTEGER NOT NULL)");
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // OR REPLACE keeps this from failing when createAllTables runs again after a
                // destructive migration and the row already exists.
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'f52ea94e06f1938591e1d3b96516c598')");
            }

            @Override // androidx.room.RoomOpenHelper.Delegate
            public void dropAllTables(SupportSQLiteDatabase _db) {
                // Runs when Room falls back to a destructive migration; RoomOpenHelper then calls
                // createAllTables to rebuild both tables empty.
                _db.execSQL("DROP TABLE IF EXISTS `directory_bean`");
                _db.execSQL("DROP TABLE IF EXISTS `doc_image`");
                // mCallbacks is null when the builder was given no callback.
                if (DirectoryDatabase_Impl.this.mCallbacks != null) {
                    int size = DirectoryDatabase_Impl.this.mCallbacks.size();
                    for (int i = 0; i < size; i++) {
                        ((RoomDatabase.Callback) DirectoryDatabase_Impl.this.mCallbacks.get(i)).onDestructiveMigration(_db);
                    }
                }
            }

            @Override // androidx.room.RoomOpenHelper.Delegate
            protected void onCreate(SupportSQLiteDatabase _db) {
                // Runs once for a new file, after createAllTables, so callbacks see the empty
                // tables.
                if (DirectoryDatabase_Impl.this.mCallbacks != null) {
                    int size = DirectoryDatabase_Impl.this.mCallbacks.size();
                    for (int i = 0; i < size; i++) {
                        ((RoomDatabase.Callback) DirectoryDatabase_Impl.this.mCallbacks.get(i)).onCreate(_db);
                    }
                }
            }

            @Override // androidx.room.RoomOpenHelper.Delegate
            public void onOpen(SupportSQLiteDatabase _db) {
                // The connection and the tracker's bookkeeping are set first, so callbacks running
                // next already find an initialised database.
                DirectoryDatabase_Impl.this.mDatabase = _db;
                DirectoryDatabase_Impl.this.internalInitInvalidationTracker(_db);
                if (DirectoryDatabase_Impl.this.mCallbacks != null) {
                    int size = DirectoryDatabase_Impl.this.mCallbacks.size();
                    for (int i = 0; i < size; i++) {
                        ((RoomDatabase.Callback) DirectoryDatabase_Impl.this.mCallbacks.get(i)).onOpen(_db);
                    }
                }
            }

            @Override // androidx.room.RoomOpenHelper.Delegate
            public void onPreMigrate(SupportSQLiteDatabase _db) {
                // Drops Room's FTS content-sync triggers before a migration; neither table here is
                // an FTS table.
                DBUtil.dropFtsSyncTriggers(_db);
            }

            @Override // androidx.room.RoomOpenHelper.Delegate
            public void onPostMigrate(SupportSQLiteDatabase _db) {
            }

            @Override // androidx.room.RoomOpenHelper.Delegate
            protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
                // Each Column gives name, SQL type, NOT NULL, position in the primary key (1 for
                // id, 0 otherwise), default value and origin; any change to an entity has to be
                // matched here and in createAllTables.
                HashMap<String, TableInfo.Column> _columnsDirectoryBean = new HashMap<>(8);
                _columnsDirectoryBean.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                _columnsDirectoryBean.put("doc_id", new TableInfo.Column("doc_id", "INTEGER", true, 0, null, 1));
                _columnsDirectoryBean.put("doc_name", new TableInfo.Column("doc_name", "TEXT", false, 0, null, 1));
                _columnsDirectoryBean.put("file_count", new TableInfo.Column("file_count", "INTEGER", true, 0, null, 1));
                _columnsDirectoryBean.put("time", new TableInfo.Column("time", "TEXT", false, 0, null, 1));
                _columnsDirectoryBean.put("file_names", new TableInfo.Column("file_names", "TEXT", false, 0, null, 1));
                _columnsDirectoryBean.put("operate_type", new TableInfo.Column("operate_type", "INTEGER", true, 0, null, 1));
                _columnsDirectoryBean.put("doc_type", new TableInfo.Column("doc_type", "INTEGER", true, 0, null, 1));
                HashSet<TableInfo.ForeignKey> _foreignKeysDirectoryBean = new HashSet<>(0);
                HashSet<TableInfo.Index> _indicesDirectoryBean = new HashSet<>(0);
                TableInfo _infoDirectoryBean = new TableInfo("directory_bean", _columnsDirectoryBean, _foreignKeysDirectoryBean, _indicesDirectoryBean);
                TableInfo _existingDirectoryBean = TableInfo.read(_db, "directory_bean");
                if (!_infoDirectoryBean.equals(_existingDirectoryBean)) {
                    // A false result stops the open with this expected-against-found text, which
                    // is how a migration that left the table wrong shows up.
                    return new RoomOpenHelper.ValidationResult(false, "directory_bean(com.quaritor.scanner.lib.db.entity.DirectoryBean2).\n Expected:\n" + _infoDirectoryBean + "\n Found:\n" + _existingDirectoryBean);
                }
                // id is an Integer field, so the column is nullable, as the migration creates it.
                HashMap<String, TableInfo.Column> _columnsDocImage = new HashMap<>(7);
                _columnsDocImage.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, 1));
                _columnsDocImage.put("doc_id", new TableInfo.Column("doc_id", "INTEGER", true, 0, null, 1));
                _columnsDocImage.put("original_image_name", new TableInfo.Column("original_image_name", "TEXT", false, 0, null, 1));
                _columnsDocImage.put("image_name", new TableInfo.Column("image_name", "TEXT", false, 0, null, 1));
                _columnsDocImage.put("sort", new TableInfo.Column("sort", "INTEGER", true, 0, null, 1));
                _columnsDocImage.put("is_upload", new TableInfo.Column("is_upload", "INTEGER", true, 0, null, 1));
                _columnsDocImage.put("is_update", new TableInfo.Column("is_update", "INTEGER", true, 0, null, 1));
                // No foreign keys or indices are expected, so adding either to doc_image without
                // updating this would fail validation.
                HashSet<TableInfo.ForeignKey> _foreignKeysDocImage = new HashSet<>(0);
                HashSet<TableInfo.Index> _indicesDocImage = new HashSet<>(0);
                TableInfo _infoDocImage = new TableInfo("doc_image", _columnsDocImage, _foreignKeysDocImage, _indicesDocImage);
                TableInfo _existingDocImage = TableInfo.read(_db, "doc_image");
                if (!_infoDocImage.equals(_existingDocImage)) {
                    return new RoomOpenHelper.ValidationResult(false, "doc_image(com.quaritor.scanner.lib.db.entity.DocPic).\n Expected:\n" + _infoDocImage + "\n Found:\n" + _existingDocImage);
                }
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "f52ea94e06f1938591e1d3b96516c598", "8c6f4d1a2e0b3f5a7d9c1e2b4a6f8d0c");
        // The SQLite helper comes from the builder's factory, named after the builder's database
        // name, with RoomOpenHelper as its callback so create, upgrade and open go through the
        // delegate above.
        SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context).name(configuration.name).callback(_openCallback).build();
        SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _helper;
    }

    @Override // androidx.room.RoomDatabase
    protected InvalidationTracker createInvalidationTracker() {
        HashMap<String, String> shadowTablesMap = new HashMap<>(0);
        HashMap<String, Set<String>> viewTables = new HashMap<>(0);
        // Writes to the tables listed here notify Room's observers; a table added to the schema
        // needs listing too.
        return new InvalidationTracker(this, shadowTablesMap, viewTables, "directory_bean", "doc_image");
    }

    @Override // androidx.room.RoomDatabase
    public void clearAllTables() {
        // Throws on the main thread unless the builder allowed main-thread queries.
        super.assertNotMainThread();
        SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            // Both deletes share one transaction, so a failure leaves both tables as they were.
            _db.execSQL("DELETE FROM `directory_bean`");
            _db.execSQL("DELETE FROM `doc_image`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // Runs after the transaction ends; a full checkpoint moves the write-ahead log into
            // the main file before it is compacted.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            // VACUUM fails inside a transaction, so it is skipped while an outer transaction is
            // still open.
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override // com.quaritor.scanner.lib.db.database.DirectoryDatabase
    public DirectoryDao getDirectoryDao() {
        // Fast path with no lock once the DAO exists; the synchronized block below builds it at
        // most once per database.
        if (this.directoryDao != null) {
            return this.directoryDao;
        }
        synchronized (this) {
            if (this.directoryDao == null) {
                this.directoryDao = new DirectoryDaoImpl(this);
            }
            return this.directoryDao;
        }
    }

    @Override // com.quaritor.scanner.lib.db.database.DirectoryDatabase
    public DocumentDao getDirectoryWithPicsDao() {
        if (this.documentDao != null) {
            return this.documentDao;
        }
        synchronized (this) {
            if (this.documentDao == null) {
                this.documentDao = new DirectoryDao2(this);
            }
            return this.documentDao;
        }
    }

    @Override // com.quaritor.scanner.lib.db.database.DirectoryDatabase
    public ImageDao getDocPicDao() {
        if (this.imageDao != null) {
            return this.imageDao;
        }
        synchronized (this) {
            if (this.imageDao == null) {
                this.imageDao = new ImageDaoImpl(this);
            }
            return this.imageDao;
        }
    }
}
