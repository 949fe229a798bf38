/*
 * Shared handler for device-service messages. Each code is dispatched to one
 * DeviceConnectionManager call on the looper passed in, and the message object is cast to the
 * argument type that call takes. Code 0 saves a finished sync result instead: first
 * exercise-device minutes stamped with the current plan, then pedometer minutes, then sleep
 * minutes. It then posts code 10 or 11 on MessageCenter channel 2, depending on network
 * availability. Codes not listed fall through to the base Handler.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.lorsarex.sports.SportApplication;
import com.lorsarex.sports.model.device.DeviceMessageAlarmClock;
import com.lorsarex.sports.model.device.DeviceMsgResDataDetail;
import com.lorsarex.sports.model.plan.DayPlan;
import com.lorsarex.sports.model.sport.ExerciseDeviceMinData;
import com.lorsarex.sports.ui.activity.home.content.ExerciseViewBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 几大类设备服务的公用Handler
 * 
 */
public final class ServiceMessageHandler extends Handler {
    final DeviceConnectionManager service;

    public ServiceMessageHandler(
            DeviceConnectionManager paramDeviceConnectionManager,
            Looper paramLooper) {
        super(paramLooper);
        this.service = paramDeviceConnectionManager;
    }

    /**
     * 几大类设备服务的公用Handler
     */
    public final void handleMessage(Message paramMessage) {
        switch (paramMessage.what) {
        case 3:
            // The object's string form is parsed, so only "true" in any letter case gives true and
            // any other text gives false; a null object throws NullPointerException.
            this.service.startSetExercisePeriod(
                    Boolean.parseBoolean(paramMessage.obj.toString()));
            break;
        case 4:
            this.service.startGetTimeMode();
            break;
        case 5:
            this.service.startSetTimeMode();
            break;
        case 6:
            this.service.startGetHRRange();
            break;
        case 7:
            this.service.startSetHRRange();
            break;
        case 8:
            this.service.startGetDeviceUser();
            break;
        case 9:
            this.service.startVibrate();
            break;
        case 10:
            this.service.startRealTimeMonitor();
            break;
        case 2:
            this.service.getExercisePeriod();
            break;
        case 11:
            this.service.stopRealTimeMonitor();
            break;
        case 12:
            // Codes 12 and 13 expect an ArrayList in obj; any other type throws ClassCastException
            // here, on the looper thread.
            this.service.setAlarmClocks((ArrayList) paramMessage.obj);
            break;
        case 13:
            this.service.getAlertClocks((ArrayList) paramMessage.obj);
            break;
        case 14:
            this.service.getCapacity();
            break;
        case 15:
            this.service.getFirmVersion();
            break;
        case 17:
            this.service.getDeviceAllInfo((String) paramMessage.obj);
            break;
        case 18:
            this.service.setAlarmClock((DeviceMessageAlarmClock) paramMessage.obj);
            break;
        case 19:
            this.service.getSleepCheck((Integer) paramMessage.obj);
            break;
        case 0:
            DeviceMsgResDataDetail msgResDataDetail = (DeviceMsgResDataDetail) paramMessage.obj;
            AppLogger.getInstance().log("start saveExerciseDeviceMinDataBatch");
            ExerciseBusiness localExerciseBusiness = ExerciseBusiness
                    .getInstance();
            Map<String, List<ExerciseDeviceMinData>> exerciseDeviceMinDataMaps = msgResDataDetail.exerciseDeviceMinDataMaps;
            try {
                String eIndex;
                String programID;
                // 当前计划的信息写入每条运动数据
                if (!TextUtils.isEmpty(ExerciseViewBuilder.currentPlanKey)) {
                    CacheManager.getInstance();
                    Object cached = CacheManager.get(ExerciseViewBuilder.currentPlanKey);
                    if (cached instanceof DayPlan) {
                        DayPlan plan = (DayPlan) cached;
                        programID = plan.programID;
                        // eIndex is turned into text by string concatenation, so an index of 3
                        // becomes "3".
                        eIndex = "" + plan.eIndex;
                    } else {
                        eIndex = null;
                        programID = null;
                    }
                } else {
                    eIndex = null;
                    programID = null;
                }
                // Every record gets the stamps, null ones included, so values already on the
                // records are replaced; each map entry is saved in its own saveDeviceMinData call.
                for (Map.Entry<String, List<ExerciseDeviceMinData>> entry : exerciseDeviceMinDataMaps.entrySet()) {
                    Logger.debug("ExerciseBusiness", "saveExerciseDeviceMinDataBatch key " + entry.getKey());
                    List<ExerciseDeviceMinData> value = entry.getValue();
                    for (ExerciseDeviceMinData data : value) {
                        data.programId = programID;
                        data.eIndex = eIndex;
                    }
                    localExerciseBusiness.dbManager.saveDeviceMinData(value, false, true);
                }
            } catch (Exception e) {
                // An exception stops the remaining entries from being saved, but the pedometer and
                // sleep saves below still run.
                Logger.error("ExerciseBusiness", e);
            }
            AppLogger.getInstance().log("end saveExerciseDeviceMinDataBatch");
            AppLogger.getInstance().log("start saveSportMinDataBatch");
            // Saved with flag true, whereas SportDataHandler saves the same kind of map with
            // false.
            ExerciseBusiness.getInstance().saveSportMinData(
                    msgResDataDetail.pedometerMinDataMaps, true);
            AppLogger.getInstance().log("end saveSportMinDataBatch");
            AppLogger.getInstance().log("start saveSleepMinDataBatch");
            PhoneSyncer.getInstance().saveSleepMinDataBatch(
                    msgResDataDetail.pedometerSleepMaps);
            AppLogger.getInstance().log("end saveSleepMinDataBatch");
            boolean isConnectInternet = NetworkUtils
                    .isNetworkAvailable(SportApplication.getInstance().getContext());
            // 10 is sent when a network is available and 11 when it is not; the check runs only
            // after all saves above have returned.
            if (isConnectInternet) {
                MessageCenter.send(2, 10);
            } else {
                MessageCenter.send(2, 11);
            }

            break;
        default:
        }
        super.handleMessage(paramMessage);
    }
}
