package unnamed;

import android.os.Environment;

/**
 * 应用在外部存储上的目录（/foyo/sports/...），均以 "/" 结尾；目录由 SportApplication 启动时创建.
 */
public final class AppPaths {

    /** 根目录. */
    public static final String ROOT_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/foyo/sports/";

    /** 图片目录. */
    public static final String IMAGE_PATH = ROOT_PATH + "image/";

    public static final String IMAGE_DIR = IMAGE_PATH;

    /** 临时文件目录. */
    public static final String TEMP_PATH = ROOT_PATH + "temp/";

    /** 临时图片目录. */
    public static final String TEMP_IMAGE_PATH = TEMP_PATH + "image/";

    /** 日志目录（崩溃日志、同步日志、统计日志）. */
    public static final String LOG_PATH = ROOT_PATH + "log/";

    /** 新版本安装包下载目录. */
    public static final String updateDir = ROOT_PATH + "update/";

    private AppPaths() {
    }
}
