package unnamed;

import java.io.File;

/**
 * 临时图片文件的清理.
 */
public final class BitmapFileStore {

    private BitmapFileStore() {
    }

    /** 删除临时图片目录中的文件. */
    public static void clear() {
        File[] files = new File(ImageFileSaver.SAVE_DIR).listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isFile() && !file.delete()) {
                Logger.warn("BitmapFileStore", "cannot delete " + file);
            }
        }
    }
}
