/*
 * Room database at schema version 1 with the single entity TextIdentifyBean; Room generates the
 * concrete subclass and implements getTextIdentifyDao, which returns the DAO for that table.
 */
package com.quaritor.scanner.lib.db.database;

import androidx.room.Database;
import androidx.room.RoomDatabase;

import com.quaritor.scanner.lib.db.dao.ImageDao2;
import com.quaritor.scanner.lib.db.entity.TextIdentifyBean;

/**
 * The OCR text store of one account: table text_identify_bean.
 */
@Database(entities = {TextIdentifyBean.class}, version = 1, exportSchema = false)
public abstract class TextIdentifyDatabase extends RoomDatabase {
    public abstract ImageDao2 getTextIdentifyDao();
}
