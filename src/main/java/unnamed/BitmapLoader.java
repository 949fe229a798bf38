package unnamed;

import android.graphics.Bitmap;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 发群动态时所选的图片（最多 9 张）：所选文件路径，以及已载入的缩小图（index 为已载入的张数）.
 * 这些是静态的，由发送页面和选图页面共用，离开发送页面时 clear().
 */
public final class BitmapLoader {

    /** 所选图片的文件路径. */
    public static ArrayList<String> picPaths = new ArrayList<String>();

    /** 已载入的图片，与 picPaths 前 index 个一一对应. */
    public static List<Bitmap> pics = new ArrayList<Bitmap>();

    /** 已载入的张数. */
    public static int index = 0;

    private BitmapLoader() {
    }

    /**
     * 载入缩小后的图片.
     *
     * @throws IOException 文件无法解码为图片
     */
    public static Bitmap loadBitmap(String path) throws IOException {
        Bitmap bitmap = BitmapUtils.decodeFile(path);
        if (bitmap == null) {
            throw new IOException("cannot decode " + path);
        }
        return bitmap;
    }

    /** 清空所选图片. */
    public static void clear() {
        picPaths.clear();
        pics.clear();
        index = 0;
    }
}
