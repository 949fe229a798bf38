package unnamed;

import java.util.Comparator;

/**
 * 内存缓存键（"地址_宽x高"）的比较：只比较最后一个 "_" 之前的图片地址.
 */
public final class ReferenceHelper implements Comparator<String> {

    @Override
    public int compare(String key1, String key2) {
        return uri(key1).compareTo(uri(key2));
    }

    private static String uri(String key) {
        int index = key.lastIndexOf('_');
        return index < 0 ? key : key.substring(0, index);
    }
}
