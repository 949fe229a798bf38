package unnamed;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import com.lorsarex.sports.SportApplication;

/**
 * 设备能力检查：系统蓝牙 4.0（BLE）、三星 S4 蓝牙 SDK、网络。
 */
public final class AppChecker {

    private AppChecker() {
    }

    /** Android 4.3 以上且有 BLE 特性和蓝牙适配器 */
    public static boolean isBleSupported() {
        Context context = SportApplication.getInstance().getContext();
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2
                && context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)
                && BluetoothAdapter.getDefaultAdapter() != null;
    }

    /** Android 4.2 的三星机型，系统有三星 BLE SDK */
    public static boolean isS4BleSupported() {
        if (!"samsung".equalsIgnoreCase(Build.MANUFACTURER)
                || Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            return false;
        }
        try {
            Class.forName("com.samsung.android.sdk.bt.gatt.BluetoothGattAdapter");
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    public static boolean isNetworkAvailable(Context context) {
        return NetworkUtils.isNetworkAvailable(context);
    }
}
