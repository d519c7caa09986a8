/*
 * Holds the Room databases behind the repositories: one per account, named from the account id,
 * and one fixed no-login database. Each is built lazily on the first DAO request and cached in a
 * static field. getInstance creates the singleton lazily with double-checked locking, and each DAO
 * getter delegates to the database it names. Both databases register MIGRATION_1_2, which moves
 * each directory's comma-separated file list into a new doc_image table and copies some files into
 * per-document folders. closeLoginDatabase only clears the cached reference.
 */
package com.pelraria.busniess.ocr.db;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.room.Room;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.quaritor.scanner.lib.db.dao.DirectoryDao;
import com.quaritor.scanner.lib.db.dao.DocumentDao;
import com.quaritor.scanner.lib.db.dao.ImageDao;
import com.quaritor.scanner.lib.db.database.DirectoryDatabase;
import com.pelraria.business.AppEnv;
import com.pelraria.business.app.account.info.AccountManager;
import com.pelraria.busniess.ocr.doodle.gesture.DoodleFileUtils;
import com.pelraria.busniess.ocr.util.DirUtil;
import com.pelraria.busniess.ocr.util.OcrSettings;
import com.pelraria.busniess.ocr.util.PrefCache;
import com.pelraria.lib.common.utils.GsonUtils;
import com.pelraria.lib.common.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * 图片数据帮助类
 */
public class DocPicDbHelper {

    private static DocPicDbHelper instance;

    private static DirectoryDatabase loginDatabase;  //已登录用户的数据库

    public static DocPicDbHelper getInstance() {
        if (instance == null) {
            synchronized (DocPicDbHelper.class) {
                if (instance == null) {
                    instance = new DocPicDbHelper();
                }
            }
        }
        return instance;
    }
    /**
     * Runs when a version 1 database is opened as version 2. It first reads every doc_id and
     * file_names pair into a map and closes the cursor before writing anything. It then inserts
     * one doc_image row per non-empty name, with the original name and the image name both set to
     * that name, is_upload set to 0 and is_update set to 1.
     */
    public static final Migration MIGRATION_1_2 = new Migration(1, 2) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            Log.e("DocPicDBHelper", "Version: " + database.getVersion());
            // Create the doc_image table
            database.execSQL("CREATE TABLE IF NOT EXISTS `doc_image` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `doc_id` INTEGER NOT NULL, `original_image_name` TEXT, `image_name` TEXT, `sort` INTEGER NOT NULL, `is_upload` INTEGER NOT NULL, `is_update` INTEGER NOT NULL)");

            // Migrate existing data to the new table
            HashMap<Integer,String> fromData = new HashMap<>();
            Cursor cursor = database.query("SELECT doc_id, file_names FROM directory_bean");
            try {
                while (cursor.moveToNext()) {
                    // The HashMap is keyed by doc_id, so if a doc_id repeats, the last file_names
                    // read wins.
                    fromData.put(cursor.getInt(0), cursor.getString(1));
                }
            } finally {
                cursor.close();
            }
            Log.e("DocPicDBHelper", "fromData: " + GsonUtils.toJson(fromData));
            if (!fromData.isEmpty()) {
                Set<Map.Entry<Integer,String>> entries= fromData.entrySet();
                for (Map.Entry<Integer,String> entry: entries) {
                    int docId = entry.getKey();
                    String docPicDir = OcrSettings.getOriginalDir(String.valueOf(docId));
                    DirUtil.createDir(docPicDir); //创建新的文档目录
                    String fileNames = entry.getValue();
                    if (fileNames != null) {
                        String[] filesName = fileNames.split(",");
                        if (filesName.length > 0){
                            for (int i = 0; i < filesName.length; i++ ) {
                                // sort is the position in the split array, so empty entries leave
                                // gaps: "a,,b" gives sorts 0 and 2.
                                String f = filesName[i];
                                if (StringUtils.isEmpty(f)){
                                    continue;
                                }
                                database.execSQL("INSERT INTO doc_image (doc_id, original_image_name,image_name,sort,is_upload,is_update) " +
                                        "VALUES (?, ?, ?, ?,0,1)", new Object[]{docId, f, f, i});

                                // 老文件复制到新的目录
                                if (f.contains("local")) {
                                    // Only names containing "local" are copied, from the document
                                    // root folder into the new original-image folder of the same
                                    // doc_id.
                                    String localFilePath = OcrSettings.getDocRootDir(String.valueOf(docId)) + f;
                                    String newFilePath = docPicDir + f;
                                    DoodleFileUtils.copyFile(localFilePath, newFilePath);
                                }
                            }
                        }
                    }
                }
            }
        }
    };

    /**
     * The file name is "DirectoryDatabase" followed by the account id, so each account gets its
     * own database. When no account is known, the name is the same as the one getNoLoginDatabase
     * uses.
     */
    private DirectoryDatabase getLoginDatabase() {
        if (loginDatabase == null) {
            Context context = AppEnv.getContext();
            String accId = getAccountId();
            String name = "DirectoryDatabase" + accId;
            loginDatabase = Room.databaseBuilder(context,
                            DirectoryDatabase.class, name).addMigrations(MIGRATION_1_2)
                    .build();
        }
        return loginDatabase;
    }

    /**
     * Uses a fixed file name that does not depend on the account.
     */
    private DirectoryDatabase getNoLoginDatabase() {
        if (noLoginDatabase == null) {
            Context context = AppEnv.getContext();
            noLoginDatabase = Room.databaseBuilder(context,
                            DirectoryDatabase.class, "DirectoryDatabaseno_login_id_xyz_ocr")
                    .addMigrations(MIGRATION_1_2)
                    .build();
        }
        return noLoginDatabase;
    }

    public DirectoryDao getDirectoryDao() {
        return getLoginDatabase().getDirectoryDao();
    }

    public DirectoryDao getNoLoginDirectoryDao() {
        return getNoLoginDatabase().getDirectoryDao();
    }

    public DocumentDao getDirectoryQuery() {
        return getLoginDatabase().getDirectoryWithPicsDao();
    }

    public DocumentDao getNoLoginDirectoryQuery() {
        return getNoLoginDatabase().getDirectoryWithPicsDao();
    }

    public ImageDao getDetailDao() {
        return getLoginDatabase().getDocPicDao();
    }

    public ImageDao getNoLoginDetailDao() {
        return getNoLoginDatabase().getDocPicDao();
    }

    public void closeLoginDatabase() {
        if (loginDatabase != null) {
            loginDatabase = null;
        }
    }

    /**
     * Prefers the live account id and caches it in preferences. If the live id is empty or the
     * text "null", it falls back to the cached id, and if that is also unusable it returns the
     * fixed no-login id.
     */
    private String getAccountId() {
        String accid = AccountManager.getInstance(AppEnv.getContext()).getAccid();
        if (!TextUtils.isEmpty(accid) && !TextUtils.equals("null",accid)) {
            PrefCache.saveString("user_login_accId",accid);
        } else {
            accid = PrefCache.getString3("user_login_accId", null);
        }
        return TextUtils.isEmpty(accid) || TextUtils.equals("null",accid) ? "no_login_id_xyz_ocr" : accid;
    }

    /**
     * Cached no-login database, set once by getNoLoginDatabase.
     */
    private static DirectoryDatabase noLoginDatabase;
}
