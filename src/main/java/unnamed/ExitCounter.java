package unnamed;

import android.os.Build;

/**
 * 生成的界面类用来判断是否需要自己把返回键交给 onBackPressed：系统版本低于 5（Android 2.0）时没有 onBackPressed 的默认分发.
 */
public final class ExitCounter {

    private ExitCounter() {
    }

    /** @return 系统 SDK 版本 */
    public static int getCount() {
        return Build.VERSION.SDK_INT;
    }
}
