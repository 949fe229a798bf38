package unnamed;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;

import java.io.File;

/**
 * 不限大小的图片磁盘缓存.
 */
public class FileDiskCache extends UnlimitedDiskCache {

    public FileDiskCache(File cacheDir) {
        super(cacheDir);
    }
}
