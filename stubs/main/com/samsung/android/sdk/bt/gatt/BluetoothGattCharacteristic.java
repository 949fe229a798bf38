/* Stand-in for the Samsung BLE SDK (com.samsung.android.sdk.bt.gatt), which
 * Maven Central does not serve. Only the members the app calls. Without the Samsung framework the
 * GATT profile proxy is never available, so the S4 path stays inert (AppChecker.isS4BleSupported). */
package com.samsung.android.sdk.bt.gatt;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class BluetoothGattCharacteristic {

    protected final UUID uuid;
    protected final int properties;
    protected final int permissions;
    protected byte[] value;
    protected final List<BluetoothGattDescriptor> descriptors = new ArrayList<BluetoothGattDescriptor>();

    protected BluetoothGattCharacteristic(UUID uuid, int properties, int permissions) {
        this.uuid = uuid;
        this.properties = properties;
        this.permissions = permissions;
    }

    public UUID getUuid() {
        return uuid;
    }

    public byte[] getValue() {
        return value;
    }

    public boolean setValue(byte[] value) {
        this.value = value;
        return true;
    }

    public BluetoothGattDescriptor getDescriptor(UUID uuid) {
        for (BluetoothGattDescriptor d : descriptors) {
            if (d.getUuid().equals(uuid)) {
                return d;
            }
        }
        return null;
    }
}
