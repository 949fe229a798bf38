package unnamed;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Bundle;

import com.lorsarex.sports.R;
import com.lorsarex.sports.transaction.device.type.AbstractDeviceType;
import com.lorsarex.sports.transaction.device.type.AbstractDeviceTypeUtrak;
import com.lorsarex.sports.transaction.device.type.DeviceTypeRainbowIbody;
import com.lorsarex.sports.widget.dialog.CustomAlertDialogLight;

/**
 * 蓝牙绑定页面的基类：读取设备类型（extra "deviceType"），打开蓝牙，扫描设备。
 * 扫描结果经消息 8 到 ScanHandler：第一个设备结束本轮扫描（onScanStop、onProceed），
 * 500 毫秒后继续扫描以列出更多设备；20 秒未发现设备时提示重试。
 */
public abstract class BaseBindActivity extends SportsBaseActivity {

    /** 打开蓝牙的请求码 */
    private static final int REQUEST_ENABLE_BT = 1;

    /** 要绑定的设备类型 */
    public AbstractDeviceType deviceType;
    /** 手环连接管理 */
    public DeviceConnectionManager connectionManager;
    /** Utrak 手环连接管理 */
    public JasonicSyncManager syncManager;
    /** 扫描超时计时器，发现第一个设备后为 null */
    public ScanTimeoutTimer scanTimer;
    /** 扫描消息处理 */
    public ScanHandler scanHandler;

    private Thread scanThread;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        deviceType = (AbstractDeviceType) getIntent().getSerializableExtra("deviceType");
        if (deviceType == null) {
            deviceType = new DeviceTypeRainbowIbody();
        }
        connectionManager = DeviceConnectionManager.getInstance();
        connectionManager.setDeviceType(deviceType);
        syncManager = JasonicSyncManager.getInstance();
        if (deviceType instanceof AbstractDeviceTypeUtrak) {
            syncManager.bindServices();
        }
        scanHandler = new ScanHandler(this);
        MessageCenter.register(8, scanHandler);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // 子类在 onCreate 中创建界面后再开始扫描
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter != null && !adapter.isEnabled()) {
            startActivityForResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), REQUEST_ENABLE_BT);
        } else {
            startScanning();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_ENABLE_BT) {
            if (resultCode == RESULT_OK) {
                startScanning();
            } else {
                finish();
            }
        }
    }

    @Override
    protected void onDestroy() {
        stopScanning();
        MessageCenter.unregister(8, scanHandler);
        super.onDestroy();
    }

    /** 开始一轮扫描（带 20 秒超时） */
    private void startScanning() {
        scanTimer = new ScanTimeoutTimer(this);
        scanTimer.start();
        onScanStart();
        runScanThread();
    }

    private void runScanThread() {
        if (scanThread == null || !scanThread.isAlive()) {
            scanThread = new Thread(new ScanAllDevicesRunnable(this), "ble-scan");
            scanThread.start();
        }
    }

    /** 停止扫描：停止计时，结束扫描线程的等待 */
    public final void stopScanning() {
        if (scanTimer != null) {
            scanTimer.cancel();
            scanTimer = null;
        }
        if (deviceType instanceof AbstractDeviceTypeUtrak) {
            if (syncManager.bleService != null && syncManager.bleService.bluetoothAdapter != null
                    && syncManager.bleService.scanCallback != null) {
                syncManager.bleService.bluetoothAdapter.stopLeScan(syncManager.bleService.scanCallback);
                Object lock = syncManager.bleService.connectLock;
                synchronized (lock) {
                    lock.notifyAll();
                }
            }
        } else if (connectionManager.useBle && connectionManager.bluetoothLeService != null) {
            if (connectionManager.bluetoothLeService.bluetoothAdapter != null
                    && connectionManager.bluetoothLeService.scanCallback != null) {
                connectionManager.bluetoothLeService.bluetoothAdapter
                        .stopLeScan(connectionManager.bluetoothLeService.scanCallback);
            }
            Object lock = connectionManager.bluetoothLeService.lock;
            synchronized (lock) {
                lock.notifyAll();
            }
        } else if (connectionManager.useS4Ble && connectionManager.s4BleService != null) {
            connectionManager.s4BleService.setScanning(false);
        }
    }

    public final void stopScan() {
        stopScanning();
    }

    /** 扫描超时：提示重新扫描或关闭页面 */
    public final void retryScanDevice() {
        if (isFinishing()) {
            return;
        }
        onScanStop();
        CustomAlertDialogLight dialog = new CustomAlertDialogLight(this, CustomAlertDialogLight.DialogButtonNumber.TWO);
        dialog.setTitle(R.string.connect_by_ble_scan_no_myself);
        dialog.setMessage(R.string.device_scann_not_found);
        dialog.setPositiveButton(R.string.connect_ry_again, new RescanClickListener(this, dialog));
        dialog.setNegativeButton(R.string.cancel, new ScanCancelListener(this));
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /** 重新开始扫描 */
    public final void restartScanning() {
        stopScanning();
        startScanning();
    }

    /** 第一个设备已发现：本轮扫描结束 */
    public final void finishScanning() {
        scanTimer = null;
        onScanStop();
        onProceed();
    }

    /** 发现第一个设备后继续扫描，列出更多设备 */
    public final void resumeScanning() {
        if (!isFinishing()) {
            runScanThread();
        }
    }

    /** 发现设备后继续（进入下一页等） */
    public abstract void onProceed();

    public abstract void onDeviceFound(BluetoothDevice device);

    public abstract void onScanStart();

    public abstract void onScanStop();
}
