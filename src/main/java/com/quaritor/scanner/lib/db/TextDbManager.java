/*
 * Opens one Room database per account id on first request and keeps it in a map for the life of
 * the process, so each account's OCR text lives in its own file and later calls reuse the same
 * instance.
 */
package com.quaritor.scanner.lib.db;

import android.content.Context;

import androidx.room.Room;

import com.quaritor.scanner.lib.db.dao.ImageDao2;
import com.quaritor.scanner.lib.db.database.TextIdentifyDatabase;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps one OCR text database per account id ("TextIdentifyDatabase" + account id) and hands out
 * its DAO.
 */
public class TextDbManager {

    private static volatile TextDbManager instance;

    private final Map<String, TextIdentifyDatabase> databases = new HashMap<>();

    private TextDbManager() {
    }

    /**
     * Double-checked locking; the volatile field means other threads see only a fully built
     * manager.
     */
    public static TextDbManager getInstance() {
        if (instance == null) {
            synchronized (TextDbManager.class) {
                if (instance == null) {
                    instance = new TextDbManager();
                }
            }
        }
        return instance;
    }

    /**
     * synchronized so two threads can't build two databases for one account; a null context
     * returns null instead of a DAO.
     */
    public synchronized ImageDao2 getTextDao(Context context, String accountId) {
        if (context == null) {
            return null;
        }
        TextIdentifyDatabase database = databases.get(accountId);
        if (database == null) {
            database = Room.databaseBuilder(context.getApplicationContext(),
                    TextIdentifyDatabase.class, "TextIdentifyDatabase" + accountId).build();
            databases.put(accountId, database);
        }
        return database.getTextIdentifyDao();
    }
}
