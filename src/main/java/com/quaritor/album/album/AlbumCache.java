/*
 * Builds a list of picture albums from the MediaStore image table on a worker thread and keeps it
 * in one shared instance. query hands the application context to load, which clears and refills
 * the list under the object's lock and then calls the callback. getAlbumItems and getPhotos read
 * that same live list, so they see new albums only after the callback. Each Photo object sits in
 * both the all-pictures album and its folder album, so marking it selected shows in both.
 */
package com.quaritor.album.album;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.pelraria.lib.common.utils.ThreadUtils2;
import com.quaritor.album.album.entity.AlbumItem;
import com.quaritor.album.album.entity.Photo;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * The device's pictures grouped into albums, read once from MediaStore. Album 0 holds every
 * picture, newest first; the others are the folders in the order they were first met.
 */
public class AlbumCache {

    /** The shared cache; the picker drops it (sets null) to force a fresh query next time. */
    public static AlbumCache instance;

    private final ArrayList<AlbumItem> albumItems = new ArrayList<>();

    public interface AlbumLoadCallback {
        void onAlbumLoaded();
    }

    private AlbumCache() {
    }

    public static AlbumCache getInstance() {
        if (instance == null) {
            synchronized (AlbumCache.class) {
                if (instance == null) {
                    instance = new AlbumCache();
                }
            }
        }
        return instance;
    }

    /** Queries MediaStore off the main thread, then reports through the callback (on that thread). */
    public void query(final Context context, final AlbumLoadCallback callback) {
        // The application context is used instead of the caller's, so no activity is held while
        // the worker runs.
        final Context appContext = context.getApplicationContext();
        ThreadUtils2.execute(new Runnable() {
            @Override
            public void run() {
                load(appContext);
                if (callback != null) {
                    callback.onAlbumLoaded();
                }
            }
        });
    }

    /**
     * synchronized keeps two overlapping queries from clearing and filling the list at the same
     * time.
     */
    private synchronized void load(Context context) {
        albumItems.clear();
        AlbumItem all = new AlbumItem(context.getString(com.quaritor.album.R.string.all_photos), null);
        albumItems.add(all);
        LinkedHashMap<String, AlbumItem> folders = new LinkedHashMap<>();
        // Column order matters: the loop reads the path at index 0, the display name at 1 and the
        // modified time at 2.
        String[] projection = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.DISPLAY_NAME,
                MediaStore.Images.Media.DATE_MODIFIED};
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
                    MediaStore.Images.Media.SIZE + ">0", null, MediaStore.Images.Media.DATE_MODIFIED + " DESC");
            if (cursor == null) {
                // With no cursor, only the all album is left, and it has no cover.
                return;
            }
            while (cursor.moveToNext()) {
                String path = cursor.getString(0);
                // Rows whose file is gone from disk are skipped, so album counts can be lower than
                // MediaStore's.
                if (TextUtils.isEmpty(path) || !new File(path).exists()) {
                    continue;
                }
                Photo photo = new Photo(cursor.getString(1), path, cursor.getLong(2));
                if (all.coverPath == null) {
                    all.coverPath = path;
                }
                all.addPhoto(photo);
                File parent = new File(path).getParentFile();
                // Folders are keyed by directory name alone, so two directories with the same name
                // anywhere on the device fall into one album; a path with no parent goes under "".
                String folderName = parent == null ? "" : parent.getName();
                AlbumItem folder = folders.get(folderName);
                if (folder == null) {
                    // A folder's cover is its first picture, which is its newest.
                    folder = new AlbumItem(folderName, path);
                    folders.put(folderName, folder);
                }
                folder.addPhoto(photo);
            }
        } catch (SecurityException e) {
            // A missing read permission lands here, and the albums found so far are still kept.
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        albumItems.addAll(folders.values());
    }

    public ArrayList<AlbumItem> getAlbumItems() {
        return albumItems;
    }

    /** The photos of album {@code index}, or an empty list when there is no such album. */
    public ArrayList<Photo> getPhotos(int index) {
        if (index < 0 || index >= albumItems.size()) {
            return new ArrayList<>();
        }
        return albumItems.get(index).photos;
    }
}
