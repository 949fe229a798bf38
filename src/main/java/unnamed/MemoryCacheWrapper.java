package unnamed;

import com.nostra13.universalimageloader.cache.memory.MemoryCache;
import com.nostra13.universalimageloader.cache.memory.impl.FuzzyKeyMemoryCache;

import java.util.Comparator;

/**
 * 同一图片只在内存中保留一个尺寸：放入时先删除比较器认为相同的键.
 */
public class MemoryCacheWrapper extends FuzzyKeyMemoryCache {

    public MemoryCacheWrapper(MemoryCache cache, Comparator<String> keyComparator) {
        super(cache, keyComparator);
    }
}
