// Stand-in for xUtils3's org.xutils.cache.LruDiskCache: files kept under the app's cache dir, one folder per cache
// name, one file per key (its MD5); the least recently used go when a folder passes its limit.
package org.xutils.cache;

import org.xutils.x;

import java.io.File;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

public final class LruDiskCache {

    private static final long LIMIT = 100L * 1024 * 1024;
    private static final Map<String, LruDiskCache> CACHES = new HashMap<>();

    private final File dir;

    private LruDiskCache(File dir) {
        this.dir = dir;
    }

    /** The cache of that name ("xUtils_cache" when empty). */
    public static synchronized LruDiskCache getDiskCache(String dirName) {
        File dir = new File(x.app().getCacheDir(), dirName == null || dirName.isEmpty() ? "xUtils_cache" : dirName);
        LruDiskCache cache = CACHES.get(dir.getPath());
        if (cache == null) CACHES.put(dir.getPath(), cache = new LruDiskCache(dir));
        return cache;
    }

    /** The file kept for key, or null when there is none. */
    public DiskCacheFile getDiskCacheFile(String key) throws InterruptedException {
        if (Thread.interrupted()) throw new InterruptedException();
        DiskCacheFile file = fileOf(key);
        if (!file.isFile()) return null;
        file.setLastModified(System.currentTimeMillis());
        return file;
    }

    /** The file to write key's entry to (not yet there); commit(..) makes it the entry. */
    public synchronized File createTempFile(String key) {
        dir.mkdirs();
        return new File(dir, fileOf(key).getName() + ".tmp");
    }

    /** Makes a finished temp file key's entry and trims the cache to its limit. */
    public synchronized DiskCacheFile commit(String key, File temp) {
        DiskCacheFile file = fileOf(key);
        file.delete();
        if (!temp.renameTo(file)) return null;
        trim();
        return file;
    }

    private void trim() {
        File[] files = dir.listFiles();
        if (files == null) return;
        long size = 0;
        for (File f : files) size += f.length();
        if (size <= LIMIT) return;
        Arrays.sort(files, Comparator.comparingLong(File::lastModified));
        for (File f : files) {
            if (size <= LIMIT) break;
            size -= f.length();
            f.delete();
        }
    }

    /** A url and the same url with an empty query ("...?") are one key. */
    private DiskCacheFile fileOf(String key) {
        if (key.endsWith("?")) key = key.substring(0, key.length() - 1);
        try {
            byte[] md5 = MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8));
            return new DiskCacheFile(dir, String.format("%032x", new BigInteger(1, md5)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
