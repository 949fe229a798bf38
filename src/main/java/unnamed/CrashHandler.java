package unnamed;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 未捕获异常处理：把设备信息和异常堆栈写入日志目录下的 crash-yyyyMMddHHmmss.log
 * （由 SummaryUploader 上传），再交给之前的默认处理器.
 */
public final class CrashHandler implements Thread.UncaughtExceptionHandler {

    private static final String TAG = "CrashHandler";

    private static final CrashHandler instance = new CrashHandler();

    /** 应用上下文，由 SportApplication 设置. */
    public Context context;

    /** 之前的默认处理器，由 SportApplication 设置. */
    public Thread.UncaughtExceptionHandler defaultHandler;

    private CrashHandler() {
    }

    public static CrashHandler getInstance() {
        return instance;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        Log.e(TAG, "uncaught exception in " + thread.getName(), ex);
        try {
            writeCrashLog(thread, ex);
        } catch (Throwable t) {
            Log.e(TAG, "cannot write crash log", t);
        }
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, ex);
        }
    }

    private void writeCrashLog(Thread thread, Throwable ex) throws IOException {
        File dir = new File(AppPaths.LOG_PATH);
        if (!dir.exists() && !dir.mkdirs()) {
            return;
        }
        Date now = new Date();
        StringBuilder builder = new StringBuilder();
        builder.append("time=").append(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(now)).append('\n');
        if (context != null) {
            try {
                PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                builder.append("versionName=").append(info.versionName).append('\n');
                builder.append("versionCode=").append(info.versionCode).append('\n');
            } catch (PackageManager.NameNotFoundException e) {
                Log.w(TAG, e);
            }
        }
        builder.append("model=").append(Build.MANUFACTURER).append(' ').append(Build.MODEL).append('\n');
        builder.append("sdk=").append(Build.VERSION.SDK_INT).append(' ').append(Build.VERSION.RELEASE).append('\n');
        builder.append("thread=").append(thread.getName()).append('\n');
        builder.append(Log.getStackTraceString(ex)).append('\n');
        String name = "crash-" + new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(now) + ".log";
        FileWriter writer = new FileWriter(new File(dir, name));
        try {
            writer.write(builder.toString());
        } finally {
            writer.close();
        }
    }
}
