package unnamed;

import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 同步会话日志：蓝牙/USB 同步过程中的日志。
 * <p>
 * 每条日志输出到 android.util.Log（标签 SyncLog），日志开关 pref_is_log_open 打开时还缓存起来，
 * 在 flush() 或同步结束（dismissProgress、showFailure、stopAndSubmit）时追加到日志目录下的
 * sync-yyyyMMdd.log，由 SummaryUploader 上传。
 */
public final class AppLogger {

    private static final String TAG = "SyncLog";

    private static final AppLogger instance = new AppLogger();

    private final StringBuilder buffer = new StringBuilder();

    private final SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US);

    private AppLogger() {
    }

    public static AppLogger getInstance() {
        return instance;
    }

    private synchronized void append(int priority, String level, String msg, Throwable t) {
        String text = String.valueOf(msg);
        if (t != null) {
            text = text + ": " + Log.getStackTraceString(t);
        }
        if (priority >= Log.ERROR || Logger.isDebug()) {
            Log.println(priority, TAG, text);
        }
        if (Logger.isDebug()) {
            buffer.append(timeFormat.format(new Date())).append(' ').append(level).append(' ').append(text).append('\n');
        }
    }

    // ---- 日志 ----

    public void info(String msg) { append(Log.INFO, "I", msg, null); }

    public void debug(String msg) { append(Log.DEBUG, "D", msg, null); }

    public void log(String msg) { append(Log.DEBUG, "D", msg, null); }

    public void log(String msg, Throwable t) { append(Log.DEBUG, "D", msg, t); }

    public void write(String msg) { log(msg); }

    public void warn(String msg) { append(Log.WARN, "W", msg, null); }

    public void warn(String msg, Throwable t) { append(Log.WARN, "W", msg, t); }

    public void error(String msg) { append(Log.ERROR, "E", msg, null); }

    public void error(String msg, Throwable t) { append(Log.ERROR, "E", msg, t); }

    public void logError(String msg) { error(msg); }

    public void logError(String msg, Throwable t) { error(msg, t); }

    public void showError(String msg) { error(msg); }

    // ---- 同步结束 ----

    /** 同步结束（进度框关闭），写入日志文件. */
    public void dismissProgress() {
        info("--sync end--");
        flush();
    }

    /** 同步失败结束，写入日志文件. */
    public void showFailure() {
        error("--sync failed--");
        flush();
    }

    /** 同步被中止（如注销），写入日志文件. */
    public void stopAndSubmit() {
        info("--sync stopped--");
        flush();
    }

    /** 把缓存的日志追加到日志文件. */
    public synchronized void flush() {
        if (buffer.length() == 0) {
            return;
        }
        File dir = new File(AppPaths.LOG_PATH);
        if (!dir.exists() && !dir.mkdirs()) {
            Log.w(TAG, "log dir not available: " + dir);
            return;
        }
        String day = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
        FileWriter writer = null;
        try {
            writer = new FileWriter(new File(dir, "sync-" + day + ".log"), true);
            writer.write(buffer.toString());
            buffer.setLength(0);
        } catch (IOException e) {
            Log.e(TAG, "flush", e);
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
}
