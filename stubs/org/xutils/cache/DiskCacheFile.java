// Stand-in for xUtils3's org.xutils.cache.DiskCacheFile: the file of one LruDiskCache entry.
package org.xutils.cache;

import java.io.File;

public final class DiskCacheFile extends File {
    DiskCacheFile(File dir, String name) {
        super(dir, name);
    }
}
