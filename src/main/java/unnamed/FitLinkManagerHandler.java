package unnamed;

import android.os.Handler;
import android.os.Message;

import com.lorsarex.sports.R;
import com.lorsarex.sports.model.device.DeviceAllInfo;
import com.lorsarex.sports.model.device.DeviceMessageAlarmClock;
import com.lorsarex.sports.model.device.dto.DeviceMsgSleepCheck;
import com.lorsarex.sports.ui.activity.connect.fitLink.FitLinkManagerActivity;

/**
 * 手环设置页面的消息处理（消息 69）：100015 连接结果，100016 手环设置，100017 读取失败，
 * 100019 已断开，100002 运动时段设置结果，100011/100018 闹钟已设置/设置失败（消息 72），100020 睡眠检测结果，
 * 0 固件已升级（obj 为新版本），1 从升级页面返回。
 */
public final class FitLinkManagerHandler extends Handler {

    final FitLinkManagerActivity activity;

    public FitLinkManagerHandler(FitLinkManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
        case 100015:
            if (Boolean.TRUE.equals(msg.obj)) {
                activity.readDeviceInfo();
            } else {
                activity.showFailure(R.string.fitlink_connect_failed);
            }
            break;
        case 100016:
            activity.showDeviceInfo((DeviceAllInfo) msg.obj);
            break;
        case 100017:
            activity.showFailure(R.string.fitlink_read_failed);
            break;
        case 100019:
            activity.showFailure(R.string.fitlink_disconnected);
            break;
        case 100002:
            activity.onExercisePeriodResult(Boolean.TRUE.equals(msg.obj));
            break;
        case 100011:
        case 100018:
            // 失败时闹钟的开关已恢复原状态
            activity.onAlarmClockSet((DeviceMessageAlarmClock) msg.obj);
            break;
        case 100020:
            DeviceMsgSleepCheck check = (DeviceMsgSleepCheck) msg.obj;
            activity.onSleepCheckResult(check.requestResult, check.sleepCheckStatus != 0);
            break;
        case 0:
            if (msg.obj != null) {
                activity.onFirmwareUpgraded(msg.obj.toString());
            }
            break;
        case 1:
            // 升级后手环已重启，重新连接读取设置
            activity.connect();
            break;
        default:
            break;
        }
    }
}
