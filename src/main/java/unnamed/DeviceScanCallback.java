/*
 * Handles BLE scan results while JasonicBLEService looks for one device. Every result is reported
 * to MessageCenter. The device whose address matches targetDeviceCode and that passes both filters
 * becomes a new DeviceSession, and threads waiting on the service lock are then woken to use it.
 */
package unnamed;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

import com.lorsarex.sports.service.JasonicBLEService;

/**
 * 蓝牙扫描回调
 */
public final class DeviceScanCallback implements BluetoothAdapter.LeScanCallback {

    final JasonicBLEService service;
    /** 需要搜索的设备的deviceCode **/
    final String targetDeviceCode;

    public DeviceScanCallback(JasonicBLEService service, String targetDeviceCode) {
        this.service = service;
        this.targetDeviceCode = targetDeviceCode;
    }

    @Override
    public final void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
        if (Logger.isDebugEnabled()) {
            Logger.debug(JasonicBLEService.getTag(),
                    "scan device:" + device.getAddress() + " name:" + device.getName() + "  target deviceCode:" + this.targetDeviceCode);
        }
        // Reported before the target check, so devices are reported even when no target is set.
        MessageCenter.report(8, 30, 1L, device);
        if (this.targetDeviceCode == null) {
            return;
        }
        // Only the device whose address is the target device code and that passes both name and
        // device filters is taken.
        if (this.targetDeviceCode.equalsIgnoreCase(device.getAddress())
                && BleDeviceFilter.isJasonicName(device.getName()) && BleDeviceFilter.isJasonicDevice(device)) {
            // A fresh session replaces any existing one, and the device is stored before notifyAll
            // so a woken waiter finds it in place.
            JasonicBLEService.setDeviceSession(this.service, new DeviceSession());
            JasonicBLEService.getDeviceSession(this.service).device = device;
            synchronized (JasonicBLEService.getLock(service)) {
                JasonicBLEService.getLock(service).notifyAll();
            }
            AppLogger.getInstance().info(
                    "my device founded : " + device.getAddress() + " name:" + device.getName() + "  target deviceCode:" + this.targetDeviceCode);
        }
    }
}
