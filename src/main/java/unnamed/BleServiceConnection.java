/*
 * Receives the bind callbacks for the BLE service and publishes the bound service into
 * JasonicSyncManager under its startLock. On connect it also prepares the service's
 * BluetoothManager and adapter, then calls notifyAll so that startSync can continue at once
 * instead of waiting out its timeout; startSync waits on the same lock for up to a second at a
 * time. On disconnect it clears the bound flag and the service reference, so the next bindServices
 * call binds again.
 */
package unnamed;

import android.bluetooth.BluetoothManager;
import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

import com.lorsarex.sports.service.JasonicBLEService;

final class BleServiceConnection implements ServiceConnection {
    final JasonicSyncManager owner;

    BleServiceConnection(JasonicSyncManager paramJasonicSyncManager) {
        owner = paramJasonicSyncManager;
    }

    public final void onServiceConnected(ComponentName paramComponentName,
            IBinder paramIBinder) {
        Logger.debug(JasonicSyncManager.TAG, "service connected");
        // A binder of any other type is ignored and no notify happens, so bleService stays null
        // and startSync keeps re-binding.
        if (paramIBinder instanceof JasonicBinder) {
            synchronized (owner.startLock) {
                owner.bleBound = true;
                owner.bleService = ((JasonicBinder) paramIBinder).service;
                JasonicBLEService service = owner.bleService;
                // 初始化蓝牙适配器
                boolean initialized;
                // The manager is fetched lazily and kept on the service, so a reconnect reuses one
                // that already exists.
                if (service.bluetoothManager == null) {
                    service.bluetoothManager = (BluetoothManager) service.getSystemService("bluetooth");
                }
                if (service.bluetoothManager == null) {
                    Log.e(JasonicBLEService.TAG, "Unable to initialize BluetoothManager.");
                    initialized = false;
                } else {
                    service.bluetoothAdapter = service.bluetoothManager.getAdapter();
                    if (service.bluetoothAdapter == null) {
                        Log.e(JasonicBLEService.TAG, "Unable to obtain a BluetoothAdapter.");
                        initialized = false;
                    } else {
                        initialized = true;
                    }
                }
                // A failed Bluetooth setup is only logged: the service is still published and
                // waiters are still woken, so startSync goes on with a service whose adapter may
                // be null.
                if (!initialized)
                    Logger.warn(JasonicSyncManager.TAG,
                            "Unable to initialize Bluetooth");
                Logger.debug(JasonicSyncManager.TAG,
                        "service connected mStartLock.notifyAll");
                owner.startLock.notifyAll();
                return;
            }
        }
    }

    public final void onServiceDisconnected(ComponentName paramComponentName) {
        Logger.debug(JasonicSyncManager.TAG, "service disconnected");
        // Cleared under startLock, the same monitor used by onServiceConnected and bindServices,
        // so the flag and the reference change together.
        synchronized (owner.startLock) {
            owner.bleBound = false;
            owner.bleService = null;
            return;
        }
    }
}
