/*
 * Keeps one LRU cache of bitmaps for the whole process, keyed by string.
 */
package com.renbetix.stewarduser.utils;

import android.graphics.Bitmap;
import android.util.LruCache;

/** Chat image thumbnails in memory, by thumbnail path. */
public class ImageCache {
    private static final ImageCache INSTANCE = new ImageCache();
    /**
     * The budget is an eighth of the heap limit, counted in bytes because sizeOf returns each
     * bitmap's bytes; with a 256 MB limit, the least recently used bitmaps are evicted past 32 MB.
     */
    private final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 8)) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getByteCount();
        }
    };

    public static ImageCache getInstance() {
        return INSTANCE;
    }

    public Bitmap get(String key) {
        return cache.get(key);
    }

    public void put(String key, Bitmap bitmap) {
        cache.put(key, bitmap);
    }
}
