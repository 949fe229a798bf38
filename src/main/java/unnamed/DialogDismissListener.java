/*
 * Click handler that only dismisses its dialog; the BaseBindActivity it was given keeps running,
 * and scanning is neither stopped nor restarted.
 */
package unnamed;

import android.view.View;

import com.lorsarex.sports.widget.dialog.CustomAlertDialogLight;

/** 关闭对话框 */
final class DialogDismissListener implements View.OnClickListener {
    /** controller对象 */
    final BaseBindActivity controller;
    final CustomAlertDialogLight dialog;

    DialogDismissListener(BaseBindActivity controller, CustomAlertDialogLight dialog) {
        this.controller = controller;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        this.dialog.dismiss();
    }
}
