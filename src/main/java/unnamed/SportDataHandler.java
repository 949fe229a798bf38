/*
 * Processes the sync result that JasonicSyncManager.startSync posts on the core service's upload
 * looper. Code 0 saves the pedometer minute maps and the sleep maps from the
 * DeviceMsgResDataDetail, then posts code 10 or 11 on MessageCenter channel 2 according to network
 * availability. Other codes go straight to the base Handler.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.lorsarex.sports.SportApplication;
import com.lorsarex.sports.model.device.DeviceMsgResDataDetail;

public final class SportDataHandler extends Handler {
    final JasonicSyncManager owner;

    public SportDataHandler(JasonicSyncManager paramJasonicSyncManager,
            Looper paramLooper) {
        super(paramLooper);
        owner = paramJasonicSyncManager;
    }

    public final void handleMessage(Message paramMessage) {
        switch (paramMessage.what) {
        case 0:
            DeviceMsgResDataDetail msgResDataDetail = (DeviceMsgResDataDetail) paramMessage.obj;
            AppLogger.getInstance().log("start saveSportMinDataBatch");
            // Flag false matches the save in startSync's failed-save branch, while
            // ServiceMessageHandler passes true for the same call; no exercise-device data or plan
            // stamping is handled here.
            ExerciseBusiness.getInstance().saveSportMinData(
                    msgResDataDetail.pedometerMinDataMaps, false);
            AppLogger.getInstance().log("end saveSportMinDataBatch");
            AppLogger.getInstance().log("start saveSleepMinDataBatch");
            PhoneSyncer.getInstance().saveSleepMinDataBatch(
                    msgResDataDetail.pedometerSleepMaps);
            AppLogger.getInstance().log("end saveSleepMinDataBatch");
            boolean isConnectInternet = NetworkUtils
                    .isNetworkAvailable(SportApplication.getInstance().getContext());
            if (isConnectInternet) {
                MessageCenter
                        .send(2, 10);
            } else {
                MessageCenter
                        .send(2, 11);
            }
            break;
        default:
        }
        super.handleMessage(paramMessage);
    }
}
