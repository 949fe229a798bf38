package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * 图片文件解码.
 */
public final class BitmapUtils {

    /** 解码后的长边不超过此像素（按 2 的幂采样）. */
    static final int MAX_SIDE = 1000;

    private BitmapUtils() {
    }

    /**
     * 解码图片文件，长边超过 MAX_SIDE 时按 2 的幂缩小.
     *
     * @return 图片，文件不存在或不是图片时为 null
     */
    public static Bitmap decodeFile(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        while (options.outWidth / sample > MAX_SIDE || options.outHeight / sample > MAX_SIDE) {
            sample *= 2;
        }
        options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }
}
