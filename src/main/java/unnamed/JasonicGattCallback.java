/*
 * Turns GATT events from a Jasonic device into changes on the DeviceSession held by
 * JasonicBLEService, and wakes threads waiting on the service lock. A connect starts service
 * discovery only when the session is marked connected. A successful discovery sets state 3 and
 * wakes waiters, and a disconnect drops the session. Notifications on the notify characteristic
 * become either a single reply or a four-part multi-packet reply, chosen by the session's
 * multiPacket flag, and waiters are woken once the reply is complete.
 */
package unnamed;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothProfile;

import com.lorsarex.sports.service.JasonicBLEService;

/**
 * Jasonic gatt 回调
 */
public final class JasonicGattCallback extends BluetoothGattCallback {

    final JasonicBLEService service;

    public JasonicGattCallback(JasonicBLEService service) {
        this.service = service;
    }

    @Override
    public final void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
        // Without a session there is nothing to update, which also guarantees a non-null session
        // in the disconnect branch below.
        if (JasonicBLEService.getDeviceSession(this.service) == null) {
            return;
        }
        if (newState == BluetoothProfile.STATE_CONNECTED) {
            AppLogger.getInstance().info("Connected to GATT server.");
            if (JasonicBLEService.getDeviceSession(this.service) != null) {
                DeviceSession jasonicDeviceSession = JasonicBLEService.getDeviceSession(this.service);
                if (jasonicDeviceSession.connected) {
                    // Discovery runs on the gatt stored in the session, not on the gatt argument.
                    AppLogger.getInstance().info("Attempting to start service discovery:" + jasonicDeviceSession.gatt.discoverServices());
                }
            }
        } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
            JasonicBLEService.getDeviceSession(this.service).connectionState = BluetoothProfile.STATE_DISCONNECTED;
            // Once the session is cleared, later connection changes and notifications return early
            // until a new session is set.
            JasonicBLEService.setDeviceSession(this.service, null);
            Logger.debug(JasonicBLEService.getTag(), "Disconnected from GATT server.");
        }
    }

    @Override
    public final void onServicesDiscovered(BluetoothGatt gatt, int status) {
        AppLogger.getInstance().info("services discoverd status:" + status);
        if (status == BluetoothGatt.GATT_SUCCESS) {
            // 3: 服务已找到
            JasonicBLEService.getDeviceSession(this.service).connectionState = 3;
            // notifyAll needs the lock's monitor, so the call has to sit inside this synchronized
            // block.
            synchronized (JasonicBLEService.getLock(this.service)) {
                AppLogger.getInstance().info("connect success notifyAll");
                JasonicBLEService.getLock(this.service).notifyAll();
            }
        } else {
            AppLogger.getInstance().info("onServicesDiscovered received: " + status);
        }
    }

    // gatt reading complete.
    @Override
    public final void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
    }

    @Override
    public final void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
        if (JasonicBLEService.NOTIFY_CHARACTERISTIC_UUID.equals(characteristic.getUuid())) {
            byte[] data = characteristic.getValue();
            // A missing session, for example after a disconnect, means the data is dropped.
            if (data == null || JasonicBLEService.getDeviceSession(this.service) == null) {
                AppLogger.getInstance().error("received data == null or mDeviceSession == null");
                return;
            }
            if (JasonicBLEService.getDeviceSession(this.service).multiPacket) {
                DeviceSession jasonicDeviceSession = JasonicBLEService.getDeviceSession(this.service);
                jasonicDeviceSession.multiMessages.add(data);
                // Exactly four packets make a complete reply: the fourth notification sets
                // multiMsgReceived. The flag stays set, so any later packet appends and wakes the
                // waiters again.
                if (jasonicDeviceSession.multiMessages.size() == 4) {
                    AppLogger.getInstance().info("--multi msg ReceivedCompleted, set msgReceivedCompleted = true--");
                    jasonicDeviceSession.multiMsgReceived = true;
                }
                if (JasonicBLEService.getDeviceSession(this.service).multiMsgReceived) {
                    synchronized (JasonicBLEService.getLock(this.service)) {
                        JasonicBLEService.getLock(this.service).notifyAll();
                        AppLogger.getInstance().info("receive all multi message notifyAll ");
                    }
                }
            } else {
                DeviceSession jasonicDeviceSession = JasonicBLEService.getDeviceSession(this.service);
                // Each notification overwrites the previous single reply and wakes the waiters.
                jasonicDeviceSession.singleMessage = data;
                jasonicDeviceSession.singleMsgReceived = true;
                AppLogger.getInstance().info("--single msg ReceivedCompleted, set msgReceivedCompleted = true--");
                synchronized (JasonicBLEService.getLock(this.service)) {
                    JasonicBLEService.getLock(this.service).notifyAll();
                    AppLogger.getInstance().info("receive message notifyAll");
                }
            }
        }
    }

}
