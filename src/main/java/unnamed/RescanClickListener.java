package unnamed;

import android.view.View;

import com.lorsarex.sports.widget.dialog.CustomAlertDialogLight;

/** 扫描超时后关闭对话框并重新扫描 */
final class RescanClickListener implements View.OnClickListener {
    final BaseBindActivity controller;
    final CustomAlertDialogLight dialog;

    RescanClickListener(BaseBindActivity controller, CustomAlertDialogLight dialog) {
        this.controller = controller;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismiss();
        controller.restartScanning();
    }
}
