package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

/**
 * 网络状态、密码规则和计步传感器检查.
 */
public final class NetworkUtils {

    /** 密码长度 6 到 16 位. */
    static final int PASSWORD_MIN = 6;
    static final int PASSWORD_MAX = 16;

    private NetworkUtils() {
    }

    private static NetworkInfo activeNetwork(Context context) {
        if (context == null) {
            return null;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager == null ? null : manager.getActiveNetworkInfo();
    }

    /** 是否有可用的网络连接. */
    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected();
    }

    public static boolean isNetworkAvailable() { return isNetworkAvailable(AppContextHolder.appContext()); }

    public static boolean isConnected(Context context) { return isNetworkAvailable(context); }

    private static boolean isTypeConnected(int type) {
        NetworkInfo info = activeNetwork(AppContextHolder.appContext());
        return info != null && info.isConnected() && info.getType() == type;
    }

    /** 当前连接是否为 WiFi. */
    public static boolean isWifiAvailable() {
        return isTypeConnected(ConnectivityManager.TYPE_WIFI);
    }

    /** 当前连接是否为移动网络. */
    public static boolean isMobileAvailable() {
        return isTypeConnected(ConnectivityManager.TYPE_MOBILE);
    }

    /** 密码：6 到 16 位，不含空白. */
    public static boolean isValidPassword(String password) {
        return password != null && password.length() >= PASSWORD_MIN && password.length() <= PASSWORD_MAX
                && !password.matches(".*\\s.*");
    }

    /** 系统是否有计步器传感器（Android 4.4 起）. */
    public static boolean supportsStepCounter(Context context) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                && context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_SENSOR_STEP_COUNTER);
    }

    /** 系统是否有步伐检测传感器（Android 4.4 起）. */
    public static boolean supportsStepDetector(Context context) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                && context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_SENSOR_STEP_DETECTOR);
    }
}
