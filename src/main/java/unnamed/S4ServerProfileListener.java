/*
 * Receives the GATT server profile proxy for S4BLEService. On connect it stores the proxy as
 * gattServer and registers the server callback; on disconnect it unregisters the app and clears
 * the proxy.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothProfile;

import com.lorsarex.sports.service.S4BLEService;
import com.samsung.android.sdk.bt.gatt.BluetoothGattServer;

/**
 * S4 GATT Server Profile监听器
 */
public final class S4ServerProfileListener implements BluetoothProfile.ServiceListener {
    final S4BLEService service;

    public S4ServerProfileListener(S4BLEService service) {
        this.service = service;
    }

    @SuppressLint("NewApi")
    @Override
    public final void onServiceConnected(int profile, BluetoothProfile proxy) {
        Logger.info(S4BLEService.TAG,"175 onServiceConnected() - server. profile is" + profile);
        // Only profile 8 is acted on; the client listener uses 7.
        if (profile == 8) {
            service.gattServer = (BluetoothGattServer) proxy;
            service.gattServer.registerApp(S4BLEService.getGattServerCallback(this.service));
        }
    }

    @Override
    public final void onServiceDisconnected(int profile) {
        Logger.info(S4BLEService.TAG,"184  onServiceDisconnected() - server. profile is" + profile);
        if (profile == 8) {
            if (service.gattServer != null) {
                service.gattServer.unregisterApp();
            }
            // Cleared even when already null, so after a profile 8 disconnect the field is always
            // null.
            service.gattServer = null;
        }
    }

}
