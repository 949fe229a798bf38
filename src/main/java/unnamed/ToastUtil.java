package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.lorsarex.sports.R;
import com.lorsarex.sports.common.ExecWithErrorCode;

/**
 * Toast 提示和提示文字。可在任意线程调用：非主线程时转到主线程显示.
 */
public final class ToastUtil {

    /** 本地产生的错误码（数据库、参数、蓝牙、USB），它们的说明文字不给用户看. */
    private static final String[] LOCAL_CODES = {"1", "4", "200001", "200002", "200003", "300001", "300002", "300003"};

    private static Handler mainHandler;

    private ToastUtil() {
    }

    /** 显示 Toast. */
    public static void show(final Context context, final CharSequence text, final int duration) {
        if (context == null || TextUtils.isEmpty(text)) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(context, text, duration).show();
            return;
        }
        synchronized (ToastUtil.class) {
            if (mainHandler == null) {
                mainHandler = new Handler(Looper.getMainLooper());
            }
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, text, duration).show();
            }
        });
    }

    public static void show(Context context, int resId, int duration) {
        if (context != null) {
            show(context, context.getString(resId), duration);
        }
    }

    public static void show(Context context, CharSequence text) { show(context, text, Toast.LENGTH_SHORT); }

    public static void show(Context context, int resId) { show(context, resId, Toast.LENGTH_SHORT); }

    public static void showToast(Context context, CharSequence text) { show(context, text); }

    public static void showToast(Context context, int resId) { show(context, resId); }

    public static void showRes(Context context, int resId) { show(context, resId); }

    public static void showText(Context context, CharSequence text) { show(context, text); }

    public static void showMessage(Context context, String text) { show(context, text); }

    /** 资源文字. */
    public static String getText(Context context, int resId) {
        return context.getString(resId);
    }

    /**
     * 出错时给用户看的文字：服务器返回错误码时为服务器的说明，其余（网络、本地错误）为“网络错误”.
     */
    public static String getErrorText(Context context, Exception exception) {
        Throwable t = exception;
        if (t != null && !(t instanceof ExecWithErrorCode)) {
            t = t.getCause();
        }
        if (t instanceof ExecWithErrorCode) {
            ExecWithErrorCode e = (ExecWithErrorCode) t;
            if (!TextUtils.isEmpty(e.getMessage()) && !isLocalCode(e.getErrorCode())) {
                return e.getMessage();
            }
        }
        return context.getString(R.string.error_network);
    }

    private static boolean isLocalCode(String code) {
        if (TextUtils.isEmpty(code)) {
            return true;
        }
        for (String local : LOCAL_CODES) {
            if (local.equals(code)) {
                return true;
            }
        }
        return false;
    }
}
