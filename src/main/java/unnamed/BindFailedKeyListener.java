package unnamed;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * 设备绑定失败提示框的按键处理：返回键关闭提示框（页面仍在时），不再传给页面.
 */
final class BindFailedKeyListener implements DialogInterface.OnKeyListener {

    final Activity activity;

    BindFailedKeyListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return false;
        }
        if (event.getAction() == KeyEvent.ACTION_UP && !activity.isFinishing()) {
            dialog.dismiss();
        }
        return true;
    }
}
