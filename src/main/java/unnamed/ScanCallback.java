package unnamed;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

import com.lorsarex.sports.service.BluetoothLeService;
import com.lorsarex.sports.transaction.device.type.AbstractDeviceType;
import com.lorsarex.sports.transaction.device.type.DeviceTypeMegor;

import java.util.Locale;

/**
 * ble 扫描回调：每个扫描到的设备都报告到消息 8（30）；有目标时，名称属于该类型且
 * 名称中的设备码或地址等于目标的设备建立会话，并唤醒等待扫描的线程。
 */
public final class ScanCallback implements BluetoothAdapter.LeScanCallback {

    final BluetoothLeService service;
    final String target;
    final AbstractDeviceType deviceType;

    public ScanCallback(BluetoothLeService service, String target, AbstractDeviceType deviceType) {
        this.service = service;
        this.target = target;
        this.deviceType = deviceType;
    }

    /** 广播名中的设备码："ibody 0101XXXX"、"ibod-x-0101XXXX"、"megor 0301XXXX" */
    static String codeFromName(String name) {
        if (name == null) {
            return "";
        }
        String n = name.replaceAll(" ", "");
        String lower = n.toLowerCase(Locale.getDefault());
        int i = lower.indexOf("ibody");
        if (i >= 0) {
            return n.substring(i + 5).toUpperCase(Locale.getDefault());
        }
        i = lower.indexOf("megor");
        if (i >= 0) {
            return n.substring(i + 5).toUpperCase(Locale.getDefault());
        }
        if (lower.contains("ibod")) {
            String[] parts = n.split("-");
            return parts.length > 2 ? parts[2].toUpperCase(Locale.getDefault()) : "";
        }
        return "";
    }

    @Override
    public final void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
        if (Logger.isDebugEnabled()) {
            Logger.debug(BluetoothLeService.getLogTag(),
                    "scan device:" + device.getAddress() + " name:" + device.getName() + "  target:" + target);
        }
        MessageCenter.report(8, 30, 1L, device);
        if (target == null || BluetoothLeService.getSession(service) != null) {
            return;
        }
        String name = device.getName();
        boolean nameMatches = deviceType instanceof DeviceTypeMegor
                ? BleDeviceFilter.isMegorName(name)
                : BleDeviceFilter.isRainbowName(name) || BleDeviceFilter.isTrackerName(name);
        if (!nameMatches) {
            return;
        }
        if (!target.equalsIgnoreCase(codeFromName(name)) && !target.equalsIgnoreCase(device.getAddress())) {
            return;
        }
        // The address stays unset: connect() then opens a new GATT client for the found device
        // instead of reusing this session's (absent) one.
        DeviceSession session = new DeviceSession();
        session.device = device;
        session.deviceCode = target;
        BluetoothLeService.setSession(service, session);
        Object lock = BluetoothLeService.getLock(service);
        synchronized (lock) {
            lock.notifyAll();
        }
        AppLogger.getInstance().info("my device founded : " + device.getAddress() + " name:" + name);
    }
}
