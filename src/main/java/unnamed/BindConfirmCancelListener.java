/*
 * Click handler for a dialog's cancel button that closes the dialog and does nothing else, so the
 * bind confirmation screen stays as it is and no new bind attempt starts.
 */
package unnamed;

import android.view.View;

import com.lorsarex.sports.ui.activity.connect.BluetoothBindConfirmActivity;
import com.lorsarex.sports.widget.dialog.CustomAlertDialogLight;

/** 取消重连手环设备 */
public final class BindConfirmCancelListener implements View.OnClickListener {
    /** 自身 */
    final BluetoothBindConfirmActivity activity;
    final CustomAlertDialogLight dialog;

    public BindConfirmCancelListener(BluetoothBindConfirmActivity activity, CustomAlertDialogLight dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismiss();
    }
}
