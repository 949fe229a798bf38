package unnamed;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 临时图片文件（发群动态的图片、拍照、分享图）：保存在 AppPaths.TEMP_IMAGE_PATH，由 BitmapFileStore.clear() 清除.
 */
public final class ImageFileSaver {

    /** 临时图片目录（以 "/" 结尾）. */
    public static final String SAVE_DIR = AppPaths.TEMP_IMAGE_PATH;

    public static final String saveDirectory = SAVE_DIR;

    public static final String directory = SAVE_DIR;

    private ImageFileSaver() {
    }

    /**
     * 以 JPEG（质量 90）保存图片，目录不存在时创建.
     *
     * @return 是否保存成功
     */
    public static boolean saveBitmap(Bitmap bitmap, String filePath) {
        if (bitmap == null || filePath == null) {
            return false;
        }
        File file = new File(filePath);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            Logger.error("ImageFileSaver", e);
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                    // nothing more to do
                }
            }
        }
    }
}
