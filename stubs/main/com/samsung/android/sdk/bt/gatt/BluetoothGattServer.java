/* Stand-in for the Samsung BLE SDK (com.samsung.android.sdk.bt.gatt), which
 * Maven Central does not serve. Only the members the app calls. Without the Samsung framework the
 * GATT profile proxy is never available, so the S4 path stays inert (AppChecker.isS4BleSupported). */
package com.samsung.android.sdk.bt.gatt;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;

import java.util.ArrayList;
import java.util.List;

public class BluetoothGattServer implements BluetoothProfile {

    private BluetoothGattServerCallback callback;
    private final List<BluetoothGattService> services = new ArrayList<BluetoothGattService>();

    public boolean registerApp(BluetoothGattServerCallback callback) {
        this.callback = callback;
        return false;
    }

    public void unregisterApp() {
        callback = null;
    }

    public boolean addService(BluetoothGattService service) {
        services.add(service);
        return true;
    }

    @Override
    public List<BluetoothDevice> getConnectedDevices() {
        return new ArrayList<BluetoothDevice>();
    }

    @Override
    public List<BluetoothDevice> getDevicesMatchingConnectionStates(int[] states) {
        return new ArrayList<BluetoothDevice>();
    }

    @Override
    public int getConnectionState(BluetoothDevice device) {
        return STATE_DISCONNECTED;
    }

    /* Hidden members of android.bluetooth.BluetoothProfile in the framework used for the build. */
    public void onServiceConnected(android.os.IBinder service) {
    }

    public void onServiceDisconnected() {
    }

    public android.bluetooth.BluetoothAdapter getAdapter() {
        return android.bluetooth.BluetoothAdapter.getDefaultAdapter();
    }
}
