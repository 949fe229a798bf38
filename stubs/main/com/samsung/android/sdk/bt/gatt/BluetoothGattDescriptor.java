/* Stand-in for the Samsung BLE SDK (com.samsung.android.sdk.bt.gatt), which
 * Maven Central does not serve. Only the members the app calls. Without the Samsung framework the
 * GATT profile proxy is never available, so the S4 path stays inert (AppChecker.isS4BleSupported). */
package com.samsung.android.sdk.bt.gatt;

import java.util.UUID;

public class BluetoothGattDescriptor {

    public static final byte[] ENABLE_NOTIFICATION_VALUE = {0x01, 0x00};

    private final UUID uuid;
    private final BluetoothGattCharacteristic characteristic;
    private byte[] value;

    protected BluetoothGattDescriptor(BluetoothGattCharacteristic characteristic, UUID uuid) {
        this.characteristic = characteristic;
        this.uuid = uuid;
    }

    public UUID getUuid() {
        return uuid;
    }

    public BluetoothGattCharacteristic getCharacteristic() {
        return characteristic;
    }

    public boolean setValue(byte[] value) {
        this.value = value;
        return true;
    }
}
