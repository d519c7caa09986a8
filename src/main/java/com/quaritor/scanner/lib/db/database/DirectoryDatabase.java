/*
 * Declares the document store's Room schema, two entities at version 2, and the three DAO getters
 * callers use; DirectoryDatabase_Impl implements them, and exportSchema = false keeps Room from
 * writing a schema file.
 */
package com.quaritor.scanner.lib.db.database;

import androidx.room.Database;
import androidx.room.RoomDatabase;

import com.quaritor.scanner.lib.db.dao.DirectoryDao;
import com.quaritor.scanner.lib.db.dao.DocumentDao;
import com.quaritor.scanner.lib.db.dao.ImageDao;
import com.quaritor.scanner.lib.db.entity.DirectoryBean2;
import com.quaritor.scanner.lib.db.entity.DocPic;

/**
 * The document store of one account: directory_bean (documents) and, since version 2, doc_image
 * (their pages).
 */
@Database(entities = {DirectoryBean2.class, DocPic.class}, version = 2, exportSchema = false)
public abstract class DirectoryDatabase extends RoomDatabase {
    public abstract DirectoryDao getDirectoryDao();

    public abstract DocumentDao getDirectoryWithPicsDao();

    public abstract ImageDao getDocPicDao();
}
