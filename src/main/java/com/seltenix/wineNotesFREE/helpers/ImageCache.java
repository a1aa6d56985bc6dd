/*
 * Keeps bitmaps in one process-wide LRU cache keyed by string and sized in kilobytes, so each
 * entry is charged by its pixel byte count. Callers add, read and purge through static methods,
 * and least recently used bitmaps are dropped once the budget is exceeded.
 */
package com.seltenix.wineNotesFREE.helpers;

import android.graphics.Bitmap;
import android.util.LruCache;

import com.seltenix.wineNotesFREE.utils.LogUtil;

/**
 * In-memory bitmap cache, with cache size calculated in kb
 */

public class ImageCache {
    private static final LruCache<String, Bitmap> lruCache;

    static
    {
        //Cache memory size as 1/5th of total available space (this is in kb)
        final int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);
        // For example, a 256 MB heap gives maxMemory 262144 kb and a cache of 52428 kb.
        final int cacheSize = maxMemory/5;
        LogUtil.logR("Cache memory size " + cacheSize + "kb");
        lruCache = new LruCache<String, Bitmap>(cacheSize){
            @Override
            protected int sizeOf(final String key, final Bitmap value) {
                // Must be in kb to match cacheSize; integer division counts a bitmap under 1 kb as
                // 0.
                return value.getByteCount() / 1024;
            }
            @Override
            protected void entryRemoved(boolean evicted, String key, Bitmap oldValue, Bitmap newValue) {
                super.entryRemoved(evicted, key, oldValue, newValue);
            }
        };
    }

    public static void addBitmapToMemoryCache(final String key, final Bitmap bitmap){
        synchronized (lruCache)
        {
            if(key!= null && bitmap != null)
            {
                lruCache.put(key,bitmap);
                LogUtil.logI("Adding " + key + " to cache");
            }
        }
    }

    public static Bitmap getBitmapFromMemCache(final String key){
        return lruCache.get(key);
    }

    public static void purgeCache(){
        lruCache.evictAll();
        LogUtil.logR("Purged image cache");
    }
}
