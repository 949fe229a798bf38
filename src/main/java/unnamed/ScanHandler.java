/*
 * Turns scan events for BaseBindActivity into actions. A timeout stops the scan and retries it, a
 * found device is passed to onDeviceFound, and code 3 resumes scanning. Code 2 is the code
 * ScanTimeoutTimer sends when it finishes.
 */
package unnamed;

import android.bluetooth.BluetoothDevice;
import android.os.Handler;
import android.os.Message;

/** 扫描手环的Handler */
final class ScanHandler extends Handler {
    /** 自身 */
    final BaseBindActivity controller;

    ScanHandler(BaseBindActivity controller) {
        this.controller = controller;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            // 手环设备扫描timeout
            case 2:
                AppLogger.getInstance().warn("EVENT_SCAN_DEVICES_TIMEOUT");
                controller.stopScanning();
                // 重新扫描设备
                controller.retryScanDevice();
                break;

            // 发现手环设备
            case 30:
                BluetoothDevice device = (BluetoothDevice) msg.obj;
                // When scanTimer is set, a found device cancels the timeout, ends the search, and
                // queues code 3 to resume scanning 500 ms later; onDeviceFound runs in either
                // case.
                if (controller.scanTimer != null) {
                    controller.scanTimer.cancel();
                    // 搜索结束
                    controller.finishScanning();
                    AppLogger.getInstance().debug("DEVICE_FOUND_MSG cancel mTimeoutCount");
                    this.sendEmptyMessageDelayed(3, 500);
                }
                controller.onDeviceFound(device);
                break;

            case 3:
                controller.resumeScanning();
                break;

            default:
                break;
        }
    }
}
