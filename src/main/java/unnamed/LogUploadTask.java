package unnamed;

import com.lorsarex.sports.model.sport.ExerciseLogData;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Map;

/**
 * 运动结束后把本次运动日志（开始时间、参数、定位精度与采样日志）写入日志目录，
 * 由 SummaryUploader 随日志一起上传（type=0）.
 */
public final class LogUploadTask extends Thread {

    private static final String TAG = "LogUploadTask";

    final AppContextHolder holder;
    final ExerciseLogData logData;

    public LogUploadTask(AppContextHolder holder, ExerciseLogData logData) {
        super(TAG);
        this.holder = holder;
        this.logData = logData;
    }

    @Override
    public final void run() {
        File dir = new File(AppPaths.LOG_PATH);
        if (!dir.exists() && !dir.mkdirs()) {
            Logger.warn(TAG, "log dir not available: " + dir);
            return;
        }
        String start = logData.EXT_START_TIME == null ? String.valueOf(System.currentTimeMillis())
                : logData.EXT_START_TIME.replaceAll("[^0-9]", "");
        FileWriter writer = null;
        try {
            writer = new FileWriter(new File(dir, "exercise-" + start + ".log"));
            writer.write("start=" + logData.EXT_START_TIME + "\n");
            for (Map.Entry<String, String> entry : logData.EXT_PARAM_MAP.entrySet()) {
                writer.write(entry.getKey() + "=" + entry.getValue() + "\n");
            }
            writer.write("accuracy=" + logData.EXT_PARAM1 + "\n");
            writer.write("samples=" + logData.EXT_PARAM2 + "\n");
            writer.write("log=" + logData.EXT_PARAM3 + "\n");
        } catch (IOException e) {
            Logger.error(TAG, e);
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
