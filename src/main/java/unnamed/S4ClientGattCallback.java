/*
 * Client-side GATT callbacks for S4 devices, built on the imported GATT SDK and working on the
 * device session and lock kept in S4BLEService. A scan result matching targetAddress creates the
 * session, stops scanning and wakes waiters. A connect starts discovery when the session is marked
 * connected, discovery sets state 3 and wakes waiters, and a disconnect drops the session. A
 * notification that passes the error and duplicate checks and is not claimed by the multi-packet
 * or knock handler becomes the single reply that waiting threads read.
 */
package unnamed;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.text.TextUtils;

import com.lorsarex.sports.service.S4BLEService;
import com.samsung.android.sdk.bt.gatt.BluetoothGattCallback;
import com.samsung.android.sdk.bt.gatt.BluetoothGattCharacteristic;
import com.samsung.android.sdk.bt.gatt.BluetoothGattDescriptor;

/**
 * S4 gatt 回调
 */
public final class S4ClientGattCallback extends BluetoothGattCallback {

    final S4BLEService service;

    public S4ClientGattCallback(S4BLEService service) {
        this.service = service;
    }

    /**
     * 扫描设备回调
     */
    @Override
    public final void onScanResult(BluetoothDevice device, int rssi, byte[] scanRecord) {
        // Every scan result is reported, even when no target is set or the device is not the
        // target.
        MessageCenter.report(8, 30, 1L, device);
        if (this.service.targetAddress == null) {
            return;
        }
        // Only the device whose name code or address matches the target and that passes the S4
        // filters is taken.
        if ((this.service.targetAddress.equalsIgnoreCase(ScanCallback.codeFromName(device.getName()))
                || this.service.targetAddress.equalsIgnoreCase(device.getAddress()))
                && BleDeviceFilter.isS4Name(device.getName()) && BleDeviceFilter.isS4Device(device)) {
            AppLogger.getInstance().info("my device founded, mGattCallbacks onScanResult found device deviceCode:" + this.service.targetAddress);
            this.service.deviceSession = new S4DeviceSession();
            this.service.deviceSession.device = device;
            // Once the target is found, scanning is turned off, and then waiters are woken to use
            // the new session.
            this.service.setScanning(false);
            synchronized (this.service.lock) {
                this.service.lock.notifyAll();
            }
        }
    }

    @Override
    public final void onAppRegistered(int arg0) {
        super.onAppRegistered(arg0);
        Logger.debug(S4BLEService.TAG,"218 onAppRegistered arg0:" + arg0);
    }

    @Override
    public final void onCharacteristicWrite(BluetoothGattCharacteristic characteristic, int status) {

    }

    @Override
    public final void onCharacteristicRead(BluetoothGattCharacteristic characteristic, int status) {

    }

    @Override
    public final void onDescriptorWrite(BluetoothGattDescriptor descriptor, int status) {
        super.onDescriptorWrite(descriptor, status);
        Logger.debug(S4BLEService.TAG,"259 onCharacteristicWrite uuid:" + descriptor.getUuid().toString());
    }

    @Override
    public final void onReliableWriteCompleted(BluetoothDevice device, int status) {
        super.onReliableWriteCompleted(device, status);
    }

    @Override
    public final void onConnectionStateChange(BluetoothDevice device, int status, int newState) {
        Logger.info(S4BLEService.TAG," Client onConnectionStateChange (" + device.getAddress() + ")");
        if (newState == BluetoothProfile.STATE_CONNECTED) {
            Logger.debug(S4BLEService.TAG,"Connected to GATT server.");
            // A connect event with no session, or with one not marked connected, starts no
            // discovery.
            if (this.service.deviceSession != null && this.service.deviceSession.connected) {
                Logger.debug(S4BLEService.TAG,"Attempting to start service discovery:" + this.service.bluetoothGatt.discoverServices(device));
            }
        } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
            if (this.service.deviceSession != null) {
                this.service.deviceSession.connectionState = BluetoothProfile.STATE_DISCONNECTED;
                this.service.deviceSession = null;
            }
            Logger.debug(S4BLEService.TAG,"Disconnected from GATT server.");
        }
    }

    @Override
    public final void onCharacteristicChanged(BluetoothGattCharacteristic characteristic) {
        if (DeviceConstants.SPORT_NOTIFY_UUID.equals(characteristic.getUuid())) {
            byte[] data = characteristic.getValue();
            if (data == null || this.service.deviceSession == null) {
                AppLogger.getInstance().error("received data == null or mDeviceSession == null");
                return;
            }

            // Java bytes are signed, so a first byte of 0x80 or above is negative here, and the
            // packet is logged as an error and dropped. An empty packet passes this check.
            if (data.length > 0 && data[0] < 0) {
                AppLogger.getInstance().error("received error command: " + data[0]);
                return;
            }

            String hexString = InputValidator.toHexString(data);
            if (TextUtils.isEmpty(hexString)) {
                return;
            }
            //为了排除设备返回两次同样的数据
            if (this.service.deviceSession.receivedHistory.contains(hexString)) {
                AppLogger.getInstance().error("had Read " + hexString + " before, go return");
                return;
            } else {
                this.service.deviceSession.receivedHistory.add(hexString);
            }

            // Both handlers run for every packet because both are called before the test. The
            // packet becomes a single reply only if neither claims it.
            boolean handlingMultiPacket = this.service.handleMultiPacket(data);
            boolean handlingKnockData = this.service.handleKnockPacket(data);

            if (handlingMultiPacket || handlingKnockData) {
                return;
            }

            this.service.deviceSession.setSingleMessage(data);
            synchronized (this.service.lock) {
                this.service.lock.notifyAll();
                AppLogger.getInstance().info("receive message notifyAll");
            }
        }
    }

    @Override
    public final void onServicesDiscovered(BluetoothDevice device, int status) {
        Logger.info(S4BLEService.TAG," onServicesDiscovered() ");
        // State 3 is set for any status as long as a session exists; with no session nothing
        // changes.
        if (this.service.deviceSession != null) {
            // 3: 服务已找到
            this.service.deviceSession.connectionState = 3;
            synchronized (this.service.lock) {
                Logger.debug(S4BLEService.TAG,"connect success notifyAll");
                this.service.lock.notifyAll();
            }
        }
    }

    @Override
    public final void onDescriptorRead(BluetoothGattDescriptor descriptor, int status) {
        Logger.debug(S4BLEService.TAG,"271 onDescriptorRead");

        Logger.debug(S4BLEService.TAG,"Registering for notification");

        BluetoothGattCharacteristic bluetoothGattCharacteristic = descriptor.getCharacteristic();
        // Reading a descriptor is the cue to enable notifications on the characteristic that owns
        // it.
        this.service.enableNotification(bluetoothGattCharacteristic);
    }

}
