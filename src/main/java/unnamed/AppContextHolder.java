package unnamed;

import android.content.Context;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * App 的 Context 上下文注入工具类，同时记录统计事件。
 * <p>
 * 统计事件按天写入日志目录下的 stat-yyyyMMdd 文件（每行：时间,事件,结果），
 * 由 SummaryUploader 以 type=1 上传（当天的文件次日才上传）。
 */
public final class AppContextHolder {

    private static final AppContextHolder instance = new AppContextHolder();

    /** 应用上下文，由 SportApplication 注入. */
    public Context context;

    /** SportApplication 完成注入后为 true. */
    public boolean initialized;

    /** 是否上传运动日志（默认关闭）. */
    public boolean logUploadEnabled;

    private AppContextHolder() {
    }

    public static AppContextHolder getInstance() {
        return instance;
    }

    /**
     * 应用上下文：已注入时用注入值，注入之前（Application.onCreate 早期）取当前 Application.
     */
    static Context appContext() {
        if (instance.context != null) {
            return instance.context;
        }
        try {
            Object app = Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
            return (Context) app;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 记录一条统计事件.
     *
     * @param event 事件（0 扫描 OTG 设备，1 同步，2 连接手环）
     * @param result 结果（0 成功，1 失败）
     */
    public synchronized void report(int event, int result) {
        Date now = new Date();
        String day = new SimpleDateFormat("yyyyMMdd", Locale.US).format(now);
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(now);
        File dir = new File(AppPaths.LOG_PATH);
        if (!dir.exists() && !dir.mkdirs()) {
            Logger.warn("AppContextHolder", "log dir not available: " + dir);
            return;
        }
        FileWriter writer = null;
        try {
            writer = new FileWriter(new File(dir, "stat-" + day), true);
            writer.write(time + "," + event + "," + result + "\n");
        } catch (IOException e) {
            Logger.error("AppContextHolder", e);
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException ignored) {
                    // nothing more to do
                }
            }
        }
    }

    public void recordEvent(int event, int result) { report(event, result); }

    public void updateSyncState(int event, int result) { report(event, result); }
}
