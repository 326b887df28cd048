package com.ralrimex.workgroup.baselibrary.photo;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

/**
 * Bitmaps by key, keeping at most the given number of megabytes; the least recently used go first.
 */
public class PhotoCache extends LruCache<String, Bitmap> {

    /**
     * @param maxMegabytes the size of the cache in megabytes
     */
    public PhotoCache(int maxMegabytes) {
        super(maxMegabytes * 1024 * 1024);
    }

    @Override
    protected int sizeOf(String key, Bitmap value) {
        return value.getByteCount();
    }
}
