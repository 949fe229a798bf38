package unnamed;

import android.view.View;

import com.lorsarex.sports.widget.dialog.CustomAlertDialogLight;

/**
 * 设备绑定失败提示框的“我知道了”按钮：关闭提示框.
 */
final class BindFailedDialogListener implements View.OnClickListener {

    final CustomAlertDialogLight dialog;

    BindFailedDialogListener(CustomAlertDialogLight dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismiss();
    }
}
