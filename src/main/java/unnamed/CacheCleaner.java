package unnamed;

import android.content.Context;

import java.io.File;

/**
 * 清空本地缓存: 临时文件、图片文件与图片加载缓存
 */
public final class CacheCleaner {

    private CacheCleaner() {
    }

    public static void clear(Context context) {
        deleteContents(new File(AppPaths.TEMP_PATH));
        deleteContents(new File(AppPaths.IMAGE_PATH));
        ImageLoader.getInstance().clearMemoryCache();
        ImageLoader.getInstance().clearDiskCache();
        Logger.info("CacheCleaner", "local cache cleared");
    }

    /** 删除目录下的文件与子目录, 保留目录本身 */
    private static void deleteContents(File dir) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                deleteContents(file);
            }
            if (!file.delete()) {
                Logger.warn("CacheCleaner", "can not delete " + file.getPath());
            }
        }
    }
}
