package unnamed;

import java.util.concurrent.ConcurrentHashMap;

/**
 * 进程内的对象缓存（例如首页的当前计划任务），设备线程与界面线程共用.
 */
public final class CacheManager {

    private static final CacheManager INSTANCE = new CacheManager();

    private static final ConcurrentHashMap<String, Object> CACHE = new ConcurrentHashMap<String, Object>();

    private CacheManager() {
    }

    public static CacheManager getInstance() {
        return INSTANCE;
    }

    public static Object get(String key) {
        return key == null ? null : CACHE.get(key);
    }

    /** 值为 null 时删除该 key */
    public static void put(String key, Object value) {
        if (key == null) {
            return;
        }
        if (value == null) {
            CACHE.remove(key);
        } else {
            CACHE.put(key, value);
        }
    }
}
