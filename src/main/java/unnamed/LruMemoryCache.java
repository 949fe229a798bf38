package unnamed;

/**
 * 限定大小（字节）的 LRU 内存缓存.
 */
public class LruMemoryCache extends com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache {

    public LruMemoryCache(int maxSize) {
        super(maxSize);
    }
}
