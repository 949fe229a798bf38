/*
 * Fans BLE broadcast intents out to the realtime-data listeners held by a DeviceConnectionManager.
 * Each recognised action string maps to one callback that is invoked on every registered listener
 * in list order, for connect, disconnect, heart-rate stop and data arrival. The disconnect case
 * also posts code 9 on MessageCenter channel 2. The data case forwards the intent's serialized
 * payload only when it is an ExerciseDeviceRealTimeData, and unknown actions are ignored.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lorsarex.sports.model.sport.ExerciseDeviceRealTimeData;

import java.io.Serializable;
import java.util.Iterator;

/**
 * 蓝牙设备查询数据类型后使用
 * 
 */
final class GattBroadcastReceiver extends BroadcastReceiver {
    final DeviceConnectionManager service;

    private GattBroadcastReceiver(DeviceConnectionManager deviceConnectionManager) {
        this.service = deviceConnectionManager;
    }

    /**
     * Package-visible constructor; the byte argument is not stored, and the call just delegates to
     * the private one.
     */
    GattBroadcastReceiver(
            DeviceConnectionManager deviceConnectionManager, byte paramByte) {
        this(deviceConnectionManager);
    }

    public final void onReceive(Context paramContext, Intent paramIntent) {
        String str = paramIntent.getAction();
        // The action must be non-null, because a switch on a null String throws
        // NullPointerException.
        switch (str) {
        case "com.lorsarex.bluetooth.le.ACTION_GATT_CONNECTED":
            Iterator localIterator1 = this.service.listeners.iterator();
            while (localIterator1.hasNext()) {
                ((RealTimeDataListener) localIterator1
                        .next()).onStart2();
            }
            return;
        case "com.lorsarex.bluetooth.le.ACTION_GATT_DISCONNECTED":
            Iterator localIterator2 = this.service.listeners.iterator();
            while (localIterator2.hasNext()) {
                ((RealTimeDataListener) localIterator2
                        .next()).onPause2();
            }
            MessageCenter.send(2, 9);
            return;
        case "com.lorsarex.bluetooth.le.ACTION_REALTIME_HEART_RATE_STOPPED":
            Iterator localIterator3 = this.service.listeners.iterator();
            while (localIterator3.hasNext()) {
                ((RealTimeDataListener) localIterator3
                        .next()).onStop2();
            }
            return;
        case "com.lorsarex.bluetooth.le.ACTION_DATA_AVAILABLE":
            Serializable localSerializable = paramIntent
                    .getSerializableExtra("com.lorsarex.bluetooth.le.EXTRA_DATA");
            // A missing extra, or one of a different type, drops the broadcast without notifying
            // any listener.
            if ((localSerializable == null)
                    || (!(localSerializable instanceof ExerciseDeviceRealTimeData)))
                return;
            Iterator localIterator4 = this.service.listeners.iterator();
            while (localIterator4.hasNext()) {
                RealTimeDataListener localRealTimeDataListener = (RealTimeDataListener) localIterator4
                        .next();
                // The same payload object goes to every listener, so a listener that changes it
                // also changes what later listeners receive.
                ExerciseDeviceRealTimeData localExerciseDeviceRealTimeData = (ExerciseDeviceRealTimeData) localSerializable;
                localRealTimeDataListener.onData(localExerciseDeviceRealTimeData);
            }
            break;
        default:
        }
    }
}
