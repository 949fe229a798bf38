/* Stand-in for the Samsung BLE SDK (com.samsung.android.sdk.bt.gatt), which
 * Maven Central does not serve. Only the members the app calls. Without the Samsung framework the
 * GATT profile proxy is never available, so the S4 path stays inert (AppChecker.isS4BleSupported). */
package com.samsung.android.sdk.bt.gatt;

import java.util.UUID;

public class MutableBluetoothGattService extends BluetoothGattService {

    public MutableBluetoothGattService(UUID uuid, int serviceType) {
        super(uuid, serviceType);
    }

    public boolean addCharacteristic(MutableBluetoothGattCharacteristic characteristic) {
        characteristics.add(characteristic);
        return true;
    }
}
