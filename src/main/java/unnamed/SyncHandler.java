/*
 * Saves device data on the looper it is given, the core service's upload thread. Message 0 carries
 * a DeviceMsgResDataDetail whose sport minute data and sleep data are saved in turn. A broadcast
 * then follows, whose second value depends on network availability.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.lorsarex.sports.SportApplication;
import com.lorsarex.sports.model.device.DeviceMsgResDataDetail;

public final class SyncHandler extends Handler {
    final CoreServiceConnector2 owner;

    public SyncHandler(CoreServiceConnector2 coreServiceConnector2, Looper looper) {
        super(looper);
        this.owner = coreServiceConnector2;
    }

    @Override
    public final void handleMessage(Message message) {
        switch (message.what) {
            case 0:
                DeviceMsgResDataDetail deviceMsgResDataDetail = (DeviceMsgResDataDetail) message.obj;
                Logger.debug(CoreServiceConnector2.TAG, "start saveSportMinDataBatch");
                // The true flag is passed through unchanged to the sport data save.
                ExerciseBusiness.getInstance().saveSportMinData(deviceMsgResDataDetail.pedometerMinDataMaps, true);
                Logger.debug(CoreServiceConnector2.TAG, "end saveSportMinDataBatch");
                Logger.debug(CoreServiceConnector2.TAG, "start saveSleepMinDataBatch");
                PhoneSyncer.getInstance().saveSleepMinDataBatch(deviceMsgResDataDetail.pedometerSleepMaps);
                Logger.debug(CoreServiceConnector2.TAG, "end saveSleepMinDataBatch");
                // Code 10 is sent when a network is available and 11 when not, both with message
                // type 2.
                if (NetworkUtils.isNetworkAvailable(SportApplication.getInstance().getContext())) {
                    MessageCenter.send(2, 10);
                    break;
                } else {
                    MessageCenter.send(2, 11);
                    break;
                }
            // Other message codes do no work here and only reach the base Handler.
            default:
                break;
        }
        super.handleMessage(message);
    }
}
