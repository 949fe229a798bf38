package unnamed;

import android.os.Handler;
import android.os.Message;

import com.lorsarex.sports.model.plan.DayPlan;
import com.lorsarex.sports.service.ExerciseService;

/**
 * ExerciseService 的消息处理：
 * 1008 切换到下一个 dayplan（obj 为 DayPlan），1009 GPS 信号丢失（30 秒无定位），1020 设备数据日期变化.
 */
public final class MessageHandler extends Handler {

    private static final String TAG = "ExerciseService";

    final ExerciseService service;

    public MessageHandler(ExerciseService service, byte unused) {
        this.service = service;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 1008:
                if (msg.obj instanceof DayPlan) {
                    synchronized (service.stateLock) {
                        service.dayPlan = (DayPlan) msg.obj;
                    }
                    // 恢复接收传感器与定位事件
                    ExerciseService.loggingEnabled = true;
                    PreferenceHelper.getInstance().putObject(ExerciseService.KEY_EXE_DAY_PLAN, service.dayPlan);
                    Logger.info(TAG, "start next day plan, eIndex = " + service.dayPlan.eIndex);
                    MessageCenter.notify(1, 9);
                }
                break;
            case 1009:
                // 30 秒内没有收到有效定位，通知界面 GPS 信号丢失
                Logger.info(TAG, "no location for 30 s, gps signal lost");
                MessageCenter.notify(1, 1006, Integer.valueOf(1009));
                break;
            case 1020:
                // 设备实时数据跨天，保存当前状态，下次启动可恢复
                Logger.info(TAG, "device realtime data date changed");
                ExerciseServiceManager.getInstance().saveStateWhenCrash2();
                break;
            default:
                break;
        }
    }
}
