package unnamed;

import com.nostra13.universalimageloader.utils.L;

/**
 * 图片加载器的日志.
 */
public final class ImageLoaderLog {

    private ImageLoaderLog() {
    }

    public static void warn(String message) {
        L.w(message);
    }
}
