/* Stand-in for the Samsung BLE SDK (com.samsung.android.sdk.bt.gatt), which
 * Maven Central does not serve. Only the members the app calls. Without the Samsung framework the
 * GATT profile proxy is never available, so the S4 path stays inert (AppChecker.isS4BleSupported). */
package com.samsung.android.sdk.bt.gatt;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class BluetoothGatt implements BluetoothProfile {

    private BluetoothGattCallback callback;

    public boolean registerApp(BluetoothGattCallback callback) {
        this.callback = callback;
        return false;
    }

    public void unregisterApp() {
        callback = null;
    }

    public boolean connect(BluetoothDevice device, boolean autoConnect) {
        return false;
    }

    public void cancelConnection(BluetoothDevice device) {
    }

    public boolean removeBond(BluetoothDevice device) {
        return false;
    }

    public boolean startScan() {
        return false;
    }

    public void stopScan() {
    }

    public boolean discoverServices(BluetoothDevice device) {
        return false;
    }

    public BluetoothGattService getService(BluetoothDevice device, UUID uuid) {
        return null;
    }

    public boolean setCharacteristicNotification(BluetoothGattCharacteristic characteristic, boolean enable) {
        return false;
    }

    public boolean writeDescriptor(BluetoothGattDescriptor descriptor) {
        return false;
    }

    public boolean writeCharacteristic(BluetoothGattCharacteristic characteristic) {
        return false;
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
