/*
 * Starts a device scan with a null target, choosing the service by device type. For
 * DeviceTypeUtrakOne it polls the controller's syncManager until its BLE service is available,
 * waiting up to one second on startLock between checks and requesting a bind after each failed
 * check. Every other type goes through DeviceConnectionManager, which starts its service and scans
 * with whichever BLE service its flags select.
 */
package unnamed;

import com.lorsarex.sports.transaction.device.type.DeviceTypeUtrakOne;

/** 扫描所有蓝牙设备的Runnable */
final class ScanAllDevicesRunnable implements Runnable {
    /** 自身 */
    final BaseBindActivity controller;

    ScanAllDevicesRunnable(BaseBindActivity controller) {
        this.controller = controller;
    }

    @Override
    public final void run() {
        if (controller.deviceType instanceof DeviceTypeUtrakOne) {
            JasonicSyncManager syncManager = controller.syncManager;
            // 等待蓝牙服务连接后再开始扫描
            while (true) {
                AppLogger.getInstance().debug("--scanAllDevice--");
                if (syncManager.bleService == null) {
                    synchronized (syncManager.startLock) {
                        try {
                            AppLogger.getInstance().debug("service not connected, mStartLock.wait");
                            // wait releases startLock while waiting and returns on notify or after
                            // 1000 ms, and the null check below runs in either case.
                            syncManager.startLock.wait(1000L);
                        } catch (InterruptedException e) {
                            AppLogger.getInstance().error("scanAllDevice InterruptedException", e);
                        }
                    }
                }
                if (syncManager.bleService != null) {
                    syncManager.bleService.scanDevice((String) null);
                    return;
                }
                AppLogger.getInstance().debug("scanAllDevice mBluetoothLeService is null");
                syncManager.bindServices();
            }
        } else {
            DeviceConnectionManager connectionManager = controller.connectionManager;
            AppLogger.getInstance().debug("--scanAllDevice--");
            connectionManager.ensureServiceStarted();
            // useBle is checked first; if neither flag is set, no scan starts.
            if (connectionManager.useBle) {
                connectionManager.bluetoothLeService.scanDevice(connectionManager.deviceType, null);
            } else if (connectionManager.useS4Ble) {
                connectionManager.s4BleService.scanForDevice((String) null);
            }
        }
    }
}
