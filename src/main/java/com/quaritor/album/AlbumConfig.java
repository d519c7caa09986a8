/*
 * Holds the album screens' settings and selection state as static fields, shared by every adapter
 * in the process. The adapters read imageLoader and maxCount straight from here. imageLoader
 * starts as null, so it must be assigned before any adapter binds a row. reset() puts most fields
 * back to their defaults, and matchesFilter tests text against filterKeywords.
 */
package com.quaritor.album;

import android.view.View;

import com.quaritor.album.album.entity.Photo;
import com.quaritor.album.loader.ImageLoader;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class AlbumConfig {
    public static int spanCount = 1;

    public static int spacing = 1;

    public static long timestamp = 1;

    public static int maxCount = 1;

    public static int selectedIndex = -1;

    /**
     * Held weakly so this static field does not keep the view, or the Context behind it, from
     * being collected.
     */
    public static WeakReference<View> anchorView;

    public static WeakReference<View> tipView;

    public static boolean choosing;

    public static int previewIndex = -1;

    public static boolean cropping;

    public static ArrayList<Photo> selectedPhotos = new ArrayList<>();

    public static boolean fromCamera = false;

    public static boolean videoMode = false;

    public static String lastKeyword = "";

    public static String cameraPath = null;

    public static boolean compressed = false;

    public static int sortMode = 1;

    public static boolean multiSelect = false;

    public static boolean previewing = false;

    public static boolean animate = true;

    public static List<String> filterKeywords = new ArrayList<>();

    public static boolean autoPlay = true;

    public static long startTime = 0;

    public static long deadline = Long.MAX_VALUE;

    public static ImageLoader imageLoader = null;

    /**
     * cameraPath and imageLoader are left as they are. selectedPhotos is cleared in place, so
     * anyone holding that same list sees it empty. filterKeywords is replaced with a new list
     * instead.
     */
    public static void reset() {
        spanCount = 1;
        spacing = 1;
        timestamp = 1;
        maxCount = 1;
        selectedIndex = -1;
        previewIndex = -1;
        anchorView = null;
        tipView = null;
        choosing = false;
        cropping = false;
        selectedPhotos.clear();
        fromCamera = false;
        videoMode = false;
        lastKeyword = "";
        multiSelect = false;
        sortMode = 1;
        previewing = false;
        compressed = false;
        animate = true;
        filterKeywords = new ArrayList<>();
        autoPlay = true;
        startTime = 0;
        deadline = Long.MAX_VALUE;
    }

    /**
     * Lowercases the input and returns true at the first keyword it contains. Keywords are not
     * lowercased, so they must already be lower case to match. For example "Beach.JPG" with
     * keyword "jpg" gives "beach.jpg", which matches. An empty keyword list gives false.
     */
    public static boolean matchesFilter(String string) {

        string = string.toLowerCase();

        for(String keyword : filterKeywords) {
            if(string.contains(keyword)) {
                return true;
            }
        }

        return false;
    }
}
