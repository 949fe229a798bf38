/* Stand-in for the Samsung BLE SDK (com.samsung.android.sdk.bt.gatt), which
 * Maven Central does not serve. Only the members the app calls. Without the Samsung framework the
 * GATT profile proxy is never available, so the S4 path stays inert (AppChecker.isS4BleSupported). */
package com.samsung.android.sdk.bt.gatt;

import android.bluetooth.BluetoothProfile;
import android.content.Context;

public final class BluetoothGattAdapter {

    public static final int GATT = 7;
    public static final int GATT_SERVER = 8;

    private BluetoothGattAdapter() {
    }

    /** The Samsung GATT profiles are not present: no proxy is delivered. */
    public static boolean getProfileProxy(Context context, BluetoothProfile.ServiceListener listener, int profile) {
        return false;
    }

    public static void closeProfileProxy(int profile, BluetoothProfile proxy) {
        // no proxy was ever handed out
    }
}
