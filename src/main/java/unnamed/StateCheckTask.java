package unnamed;

import com.lorsarex.sports.model.sport.ExerciseMetaData;
import com.lorsarex.sports.service.ExerciseService;

/**
 * 每秒执行一次的运动状态检查：累计时长，整公里记录与播报，更新目标进度，通知界面刷新时间，
 * 并保存状态以便崩溃后恢复.
 */
public final class StateCheckTask implements Runnable {

    private static final String TAG = "ExerciseService";

    /** 与 ExerciseService 中记录整公里位置的 key 相同 */
    private static final String KEY_WHOLE_KM_NUMBER = "EXE_WHOLE_KM_NUMBER";

    final ExerciseService service;

    public StateCheckTask(ExerciseService service) {
        this.service = service;
    }

    @Override
    public final void run() {
        try {
            if (!service.isLogging()) {
                return;
            }
            ExerciseMetaData total;
            synchronized (service.stateLock) {
                if (service.segmentMetaData == null || service.totalMetaData == null) {
                    return;
                }
                service.segmentMetaData.duration++;
                service.totalMetaData.duration++;
                total = service.totalMetaData;
            }
            // 跑过新的整公里时记录里程段并播报
            int wholeKm = (int) (total.distance / 1000.0F);
            if (wholeKm > 0 && wholeKm > PreferenceHelper.getInstance().getInt(KEY_WHOLE_KM_NUMBER, 0)) {
                service.recordWholeKilometer(total);
            }
            service.updateGoalProgress(total);
            MessageCenter.notify(1, 1005);
            // 设备实时模式下每秒取一次设备数据
            if (service.dayPlan != null && service.dayPlan.isDeviceRealtimeMode) {
                MessageCenter.notify(1, 16);
            }
            ExerciseServiceManager.getInstance().saveStateWhenCrash2();
        } catch (Exception e) {
            // 定时任务中的异常会终止后续执行，这里只记录
            Logger.error(TAG, e);
        }
    }
}
