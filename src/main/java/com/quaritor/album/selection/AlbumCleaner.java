/*
 * Keeps the photos picked across the picker's screens in one static list shared by every caller,
 * and keeps each Photo's selected flag in step with its membership. The list order is the pick
 * order, which getSelectedNumber turns into badge numbers.
 */
package com.quaritor.album.selection;

import com.quaritor.album.AlbumConfig;
import com.quaritor.album.album.entity.Photo;

import java.util.ArrayList;

/**
 * The picker's current selection, in the order the photos were picked.
 */
public class AlbumCleaner {

    public static ArrayList<Photo> photos = new ArrayList<>();

    /** Adds the photo; 0 when added, -1 when the selection is already at AlbumConfig.maxCount. */
    public static int addPhoto(Photo photo) {
        if (photos.size() >= AlbumConfig.maxCount) {
            return -1;
        }
        photo.selected = true;
        photos.add(photo);
        return 0;
    }

    public static void removePhoto(Photo photo) {
        photo.selected = false;
        // ArrayList.remove uses equals, which Photo does not override, so only this same object is
        // removed.
        photos.remove(photo);
    }

    public static void removePhotoAt(int position) {
        // The removed photo is unselected; a position outside the list throws
        // IndexOutOfBoundsException.
        photos.remove(position).selected = false;
    }

    /** Unselects and forgets every picked photo. */
    public static void clear() {
        for (Photo photo : photos) {
            photo.selected = false;
        }
        photos.clear();
    }

    public static void reset() {
        clear();
    }

    public static int getCount() {
        return photos.size();
    }

    public static int count() {
        return photos.size();
    }

    public static boolean isEmpty() {
        return photos.isEmpty();
    }

    public static String getPhotoPath(int position) {
        return photos.get(position).path;
    }

    public static String getPhotoName(int position) {
        return photos.get(position).name;
    }

    /** The 1-based pick number of the photo, as badge text; "" when it is not picked. */
    public static String getSelectedNumber(Photo photo) {
        for (int i = 0; i < photos.size(); i++) {
            Photo picked = photos.get(i);
            // Matching by path as well finds the number of a photo that was loaded again as a new
            // object; for the third photo picked the result is "3".
            if (picked == photo || (picked.path != null && picked.path.equals(photo.path))) {
                return String.valueOf(i + 1);
            }
        }
        return "";
    }
}
