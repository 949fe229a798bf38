/* Stand-in for the Samsung BLE SDK (com.samsung.android.sdk.bt.gatt), which
 * Maven Central does not serve. Only the members the app calls. Without the Samsung framework the
 * GATT profile proxy is never available, so the S4 path stays inert (AppChecker.isS4BleSupported). */
package com.samsung.android.sdk.bt.gatt;

import android.bluetooth.BluetoothDevice;

public abstract class BluetoothGattCallback {
    public void onScanResult(BluetoothDevice device, int rssi, byte[] scanRecord) {
    }

    public void onAppRegistered(int status) {
    }

    public void onCharacteristicWrite(BluetoothGattCharacteristic characteristic, int status) {
    }

    public void onCharacteristicRead(BluetoothGattCharacteristic characteristic, int status) {
    }

    public void onDescriptorWrite(BluetoothGattDescriptor descriptor, int status) {
    }

    public void onDescriptorRead(BluetoothGattDescriptor descriptor, int status) {
    }

    public void onReliableWriteCompleted(BluetoothDevice device, int status) {
    }

    public void onConnectionStateChange(BluetoothDevice device, int status, int newState) {
    }

    public void onCharacteristicChanged(BluetoothGattCharacteristic characteristic) {
    }

    public void onServicesDiscovered(BluetoothDevice device, int status) {
    }
}
