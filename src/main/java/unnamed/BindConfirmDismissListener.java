/*
 * Click handler that only closes the dialog it was built with. Unlike BindConfirmCloseListener it
 * leaves the bind confirmation activity running, and unlike the retry listeners it does not start
 * binding again.
 */
package unnamed;

import android.view.View;

import com.lorsarex.sports.ui.activity.connect.BluetoothBindConfirmActivity;
import com.lorsarex.sports.widget.dialog.CustomAlertDialogLight;

/** 取消绑定手环 */
public final class BindConfirmDismissListener implements View.OnClickListener {
    /** 自身 */
    final BluetoothBindConfirmActivity activity;
    final CustomAlertDialogLight dialog;

    public BindConfirmDismissListener(BluetoothBindConfirmActivity activity, CustomAlertDialogLight dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismiss();
    }

}
