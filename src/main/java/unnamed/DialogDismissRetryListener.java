/*
 * Click handler that closes its dialog and then calls restartScanning on the BaseBindActivity, so
 * the user can search again from the same screen.
 */
package unnamed;

import android.view.View;

import com.lorsarex.sports.widget.dialog.CustomAlertDialogLight;

/** 关闭对话框，然后重新扫描 */
final class DialogDismissRetryListener implements View.OnClickListener {
    /** controller对象 */
    final BaseBindActivity controller;
    final CustomAlertDialogLight dialog;

    DialogDismissRetryListener(BaseBindActivity controller, CustomAlertDialogLight dialog) {
        this.controller = controller;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismiss();
        controller.restartScanning();
    }
}
