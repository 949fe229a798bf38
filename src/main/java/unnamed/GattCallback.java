package unnamed;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothProfile;

import com.lorsarex.sports.service.BluetoothLeService;

/**
 * ble gatt 回调（fff0 服务）：连接后发现服务，服务找到后会话状态置 3 并唤醒连接等待；
 * 通知按 实时数据 → 按天运动数据 → 心率数据 → 敲击 → 单条回复 的顺序分派。
 */
public final class GattCallback extends BluetoothGattCallback {

    final BluetoothLeService service;

    public GattCallback(BluetoothLeService service) {
        this.service = service;
    }

    private void wake() {
        Object lock = BluetoothLeService.getLock(service);
        synchronized (lock) {
            lock.notifyAll();
        }
    }

    @Override
    public final void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
        if (newState == BluetoothProfile.STATE_CONNECTED) {
            AppLogger.getInstance().info("Connected to GATT server.");
            BluetoothLeService.setLastGattAction(service, "com.lorsarex.bluetooth.le.ACTION_GATT_CONNECTED");
            BluetoothLeService.notifyAction(service, "com.lorsarex.bluetooth.le.ACTION_GATT_CONNECTED");
            AppLogger.getInstance().info("Attempting to start service discovery:" + gatt.discoverServices());
        } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
            AppLogger.getInstance().info("Disconnected from GATT server.");
            DeviceSession session = BluetoothLeService.getSession(service);
            if (session != null) {
                session.connectionState = BluetoothProfile.STATE_DISCONNECTED;
                session.isConnecting = false;
            }
            BluetoothLeService.setSession(service, null);
            gatt.close();
            BluetoothLeService.setLastGattAction(service, "com.lorsarex.bluetooth.le.ACTION_GATT_DISCONNECTED");
            BluetoothLeService.notifyAction(service, "com.lorsarex.bluetooth.le.ACTION_GATT_DISCONNECTED");
            wake();
        }
    }

    @Override
    public final void onServicesDiscovered(BluetoothGatt gatt, int status) {
        AppLogger.getInstance().info("services discoverd status:" + status);
        if (status == BluetoothGatt.GATT_SUCCESS) {
            DeviceSession session = BluetoothLeService.getSession(service);
            if (session != null) {
                // 3: 服务已找到
                session.connectionState = 3;
            }
            BluetoothLeService.setLastGattAction(service, "com.lorsarex.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED");
            BluetoothLeService.notifyAction(service, "com.lorsarex.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED");
            wake();
        }
    }

    @Override
    public final void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
        if (!DeviceConstants.SPORT_NOTIFY_UUID.equals(characteristic.getUuid())) {
            return;
        }
        byte[] data = characteristic.getValue();
        DeviceSession session = BluetoothLeService.getSession(service);
        if (data == null || data.length == 0 || session == null) {
            AppLogger.getInstance().error("received data == null or deviceSession == null", null);
            return;
        }
        // 同一请求中重复的通知只处理一次
        String hex = InputValidator.toHexString(data);
        if (session.receivedReplies.contains(hex)) {
            return;
        }
        session.receivedReplies.add(hex);

        if (BluetoothLeService.dispatchRealTimeData(service, data)) {
            return;
        }
        if (BluetoothLeService.dispatchMultiMessage(service, data)) {
            return;
        }
        if (BluetoothLeService.dispatchHeartRateMessage(service, data)) {
            return;
        }
        if (BluetoothLeService.dispatchKnockMessage(service, data)) {
            return;
        }
        session.receiveSingleMsg(data);
        AppLogger.getInstance().info("--single msg ReceivedCompleted--");
        wake();
    }
}
