/*
 * Receives the GATT client profile proxy for S4BLEService. On connect it makes sure a device
 * session exists, stores the proxy as the SDK BluetoothGatt and registers the service's client
 * callback. On disconnect it unregisters the app and clears the proxy.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothProfile;

import com.lorsarex.sports.service.S4BLEService;
import com.samsung.android.sdk.bt.gatt.BluetoothGatt;

/**
 * S4 GATT CLient Profile监听器
 */
public final class S4ClientProfileListener implements BluetoothProfile.ServiceListener {
    final S4BLEService service;

    public S4ClientProfileListener(S4BLEService service) {
        this.service = service;
    }

    @SuppressLint("NewApi")
    @Override
    public final void onServiceConnected(int profile, BluetoothProfile proxy) {
        Logger.info(S4BLEService.TAG,"148 onServiceConnected() - client. profile is" + profile);
        // Only profile 7 is acted on; the server listener uses 8.
        if (profile == 7) {
            Logger.error(S4BLEService.TAG, " 注册  Inside GATT onServiceConnected() - client. profile is" + profile + ";");
            // An existing session is kept, so a reconnect of the proxy does not replace it.
            if (service.deviceSession == null) {
                service.deviceSession = new S4DeviceSession();
            }
            // The cast requires this profile's proxy to be the SDK BluetoothGatt type; any other
            // type throws ClassCastException.
            service.bluetoothGatt = (BluetoothGatt) proxy;
            service.bluetoothGatt.registerApp(S4BLEService.getGattCallback(this.service));
        }
    }

    @Override
    public final void onServiceDisconnected(int profile) {
        Logger.info(S4BLEService.TAG,"159 onServiceDisconnected() - client. profile is" + profile);
        if (profile == 7) {
            if (service.bluetoothGatt != null) {
                service.bluetoothGatt.unregisterApp();
                service.bluetoothGatt = null;
            }
        }
    }
}
