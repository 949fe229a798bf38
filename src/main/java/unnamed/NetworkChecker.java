package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 存储检查：应用是否有写外部存储的权限.
 */
public final class NetworkChecker {

    private NetworkChecker() {
    }

    public static boolean canUseExternalStorage(Context context) {
        return context.checkCallingOrSelfPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED;
    }
}
