package com.ralrimex.workgroup.baselibrary.photo;

import android.graphics.Bitmap;

/**
 * The process-wide memory cache of loaded photos (avatars, pictures), an eighth of the memory the
 * process may use.
 */
public class PhotoMemoryCache {

    private static PhotoMemoryCache instance;

    private final PhotoCache cache;

    private PhotoMemoryCache() {
        int maxMegabytes = (int) (Runtime.getRuntime().maxMemory() / 1024 / 1024 / 8);
        cache = new PhotoCache(Math.max(1, maxMegabytes));
    }

    public static synchronized PhotoMemoryCache getInstance() {
        if (instance == null) {
            instance = new PhotoMemoryCache();
        }
        return instance;
    }

    /**
     * @return the cached bitmap, or null (also for a null key)
     */
    public Bitmap get(String key) {
        return key == null ? null : cache.get(key);
    }

    /** Null keys and bitmaps are not cached. */
    public void put(String key, Bitmap bitmap) {
        if (key != null && bitmap != null) {
            cache.put(key, bitmap);
        }
    }
}
