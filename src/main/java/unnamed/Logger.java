package unnamed;

import android.util.Log;

/**
 * 本地日志工具：输出到 android.util.Log。
 * <p>
 * 调试、信息、警告日志受开关 pref_is_log_open 控制（调试模式页面切换，默认关闭）；
 * 错误与异常日志始终输出。多个方法名是同一操作的别名。
 */
public final class Logger {

    /** 日志开关的偏好设置键. */
    static final String PREF_LOG_OPEN = "pref_is_log_open";

    /** 日志开关. */
    private static volatile boolean logOpen = false;

    private Logger() {
    }

    /** 初始化本地日志配置：读取日志开关. */
    public static void init() {
        updateLogSwitch();
    }

    /** 重新读取日志开关 pref_is_log_open. */
    public static void updateLogSwitch() {
        logOpen = PreferenceHelper.getBoolean(PREF_LOG_OPEN, false);
    }

    /** 日志开关是否打开. */
    public static boolean isDebug() {
        return logOpen;
    }

    public static boolean isDebugEnabled() { return isDebug(); }

    public static boolean isInfoEnabled() { return isDebug(); }

    public static boolean isEnabled() { return isDebug(); }

    public static boolean isLogEnabled() { return isDebug(); }

    public static boolean isLoggable() { return isDebug(); }

    public static boolean isVerboseEnabled() { return isDebug(); }

    // ---- 调试 ----

    public static void debug(String tag, String msg) {
        if (logOpen) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void d(String tag, String msg) { debug(tag, msg); }

    public static void log(String tag, String msg) { debug(tag, msg); }

    public static void logDebug(String tag, String msg) { debug(tag, msg); }

    public static void verbose(String tag, String msg) {
        if (logOpen) {
            Log.v(tag, String.valueOf(msg));
        }
    }

    // ---- 信息 ----

    public static void info(String tag, String msg) {
        if (logOpen) {
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void i(String tag, String msg) { info(tag, msg); }

    public static void logInfo(String tag, String msg) { info(tag, msg); }

    // ---- 警告 ----

    public static void warn(String tag, String msg) {
        if (logOpen) {
            Log.w(tag, String.valueOf(msg));
        }
    }

    // ---- 错误 ----

    public static void error(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) { error(tag, msg); }

    public static void logError(String tag, String msg) { error(tag, msg); }

    /** 异常：输出异常及其堆栈. */
    public static void error(String tag, Throwable t) {
        Log.e(tag, String.valueOf(t), t);
    }

    public static void logException(String tag, Throwable t) { error(tag, t); }

    public static void e(String tag, Throwable t) { error(tag, t); }

    public static void exception(String tag, Throwable t) { error(tag, t); }

    public static void printException(String tag, Throwable t) { error(tag, t); }

    public static void printStackTrace(String tag, Throwable t) { error(tag, t); }

    /** 异常加说明文字. */
    public static void error(String tag, Throwable t, String msg) {
        Log.e(tag, String.valueOf(msg), t);
    }

    public static void e(String tag, Throwable t, String msg) { error(tag, t, msg); }

    public static void exceptionWithMessage(String tag, Throwable t, String msg) { error(tag, t, msg); }

    public static void logExceptionDetail(String tag, Throwable t, String msg) { error(tag, t, msg); }

    public static void logException(String tag, Throwable t, String msg) { error(tag, t, msg); }

    public static void logException(String tag, String msg, Throwable t) { error(tag, t, msg); }
}
