/*
 * Saves and restores one AccountInfo as a Java-serialized object in the file account_info.dat
 * under the app's private files directory. Both methods are synchronized on the class, so within
 * this process a load never overlaps a save.
 */
package com.pelraria.business.app.account.storage;

import android.content.Context;

import com.pelraria.business.app.account.bean.AccountInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Keeps the account as a serialized AccountInfo in the app's private files.
 */
public class AccountStorage {
    private static final String FILE_NAME = "account_info.dat";

    /**
     * Returns null when nothing was saved or the file cannot be read.
     */
    public static synchronized AccountInfo load(Context context) {
        File file = new File(context.getFilesDir(), FILE_NAME);
        if (!file.exists()) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            // Any failure, including a class mismatch or a truncated file, is printed and reported
            // as null, the same as when no file exists.
            return (AccountInfo) in.readObject();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * A null account removes the saved one.
     */
    public static synchronized void save(Context context, AccountInfo accountInfo) {
        File file = new File(context.getFilesDir(), FILE_NAME);
        if (accountInfo == null) {
            file.delete();
            return;
        }
        // FileOutputStream empties the file before writing, so a write that fails part way can
        // leave a partial file, which load then reports as null.
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file))) {
            out.writeObject(accountInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
