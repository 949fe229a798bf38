/*
 * Click handler that closes the dialog and then starts the bind attempt again through
 * BluetoothBindConfirmActivity.startBinding; its effect is the same as BindConfirmRetryListener.
 */
package unnamed;

import android.view.View;

import com.lorsarex.sports.ui.activity.connect.BluetoothBindConfirmActivity;
import com.lorsarex.sports.widget.dialog.CustomAlertDialogLight;

/** 关闭对话框后重新搜索手环设备 */
public final class BindConfirmReconnectListener implements View.OnClickListener {
    /** 自身 */
    final BluetoothBindConfirmActivity activity;
    final CustomAlertDialogLight dialog;

    public BindConfirmReconnectListener(BluetoothBindConfirmActivity activity, CustomAlertDialogLight dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismiss();
        BluetoothBindConfirmActivity.startBinding(activity);
    }
}
