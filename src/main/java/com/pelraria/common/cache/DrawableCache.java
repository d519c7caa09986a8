package com.pelraria.common.cache;

import android.graphics.drawable.Drawable;
import android.util.LruCache;

/**
 * One process-wide cache of decoded drawables, keyed by the caller's string, so animated frames
 * are decoded once and shared by the views that draw them. Holds at most 64 entries.
 */
public class DrawableCache {

    private static volatile DrawableCache instance;

    private final LruCache<String, Drawable> cache = new LruCache<>(64);

    private DrawableCache() {
    }

    public static DrawableCache getInstance() {
        if (instance == null) {
            synchronized (DrawableCache.class) {
                if (instance == null) {
                    instance = new DrawableCache();
                }
            }
        }
        return instance;
    }

    public Drawable get(String key) {
        return key == null ? null : cache.get(key);
    }

    public void put(String key, Drawable drawable) {
        if (key != null && drawable != null) {
            cache.put(key, drawable);
        }
    }
}
