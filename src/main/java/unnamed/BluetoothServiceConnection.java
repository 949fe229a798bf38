/*
 * Receives the bind callbacks for the BLE service and publishes the bound service into the shared
 * DeviceConnectionManager fields while holding its startLock. On connect it stores either the
 * BluetoothLeService or the S4BLEService reference, and the manager's useBle and useS4Ble flags
 * choose which. For BluetoothLeService it also fills in the BluetoothManager and adapter if they
 * are missing. It then wakes threads waiting on startLock so they re-check. On disconnect it
 * clears the bound flag and both references under the same lock.
 */
package unnamed;

import android.bluetooth.BluetoothManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

import com.lorsarex.sports.service.BluetoothLeService;

final class BluetoothServiceConnection implements ServiceConnection {
	
	final DeviceConnectionManager manager;
	
	BluetoothServiceConnection(DeviceConnectionManager manager) {
		this.manager = manager;
	}

	/**
	 * BluetoothService初始化
	 */
	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		Logger.info(DeviceConnectionManager.TAG, "service connected");

		// Any other binder type is ignored and bluetoothBound stays false, so the next pass of
		// ensureServiceStarted binds again.
		if (!(service instanceof ServiceBinder)
				&& !(service instanceof S4Binder)) {
			return;
		}
		/* 保存service的引用 */
		synchronized (manager.startLock) {

			manager.bluetoothBound = true;

			if (manager.useBle) {
				manager.bluetoothLeService = ((ServiceBinder) service).service;

				// Initializes a Bluetooth adapter through BluetoothManager.
				boolean isSuccess = true;

				// The BluetoothManager is looked up only if the service has none yet. When it or
				// the adapter cannot be obtained, only a warning is logged and the service
				// reference is still kept.
				if (manager.bluetoothLeService.bluetoothManager == null) {
					manager.bluetoothLeService.bluetoothManager = (BluetoothManager) manager.bluetoothLeService.getSystemService(Context.BLUETOOTH_SERVICE);
					if (manager.bluetoothLeService.bluetoothManager == null) {
						Log.e(BluetoothLeService.logTag, "Unable to initialize BluetoothManager.");
						isSuccess = false;
					}
				}

				if (isSuccess) {
					manager.bluetoothLeService.bluetoothAdapter = manager.bluetoothLeService.bluetoothManager.getAdapter();
					if (manager.bluetoothLeService.bluetoothAdapter != null) {
						isSuccess = true;
					} else {
						Log.e(BluetoothLeService.logTag, "Unable to obtain a BluetoothAdapter.");
						isSuccess = false;
					}
				}

				if (!isSuccess) {
					Logger.warn(DeviceConnectionManager.TAG, "Unable to initialize Bluetooth");
				}

			} else if (manager.useS4Ble) {
				manager.s4BleService = ((S4Binder) service).service;
			} 

			Logger.info(DeviceConnectionManager.TAG, "service connected mStartLock.notifyAll");
			// This wakes the one-second wait in ensureServiceStarted and the handler wait in
			// syncPedometerData, so neither runs out its timeout.
			manager.startLock.notifyAll();
		}
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {

		Logger.info(DeviceConnectionManager.TAG, "service disconnected");

		synchronized (manager.startLock) {
			// BluetoothService disconnected, so set flag false
			manager.bluetoothBound = false;

			manager.bluetoothLeService = null;
			
			manager.s4BleService = null;
		}
	}
}
