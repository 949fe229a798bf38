/*
 * Click handler that dismisses its dialog and then restarts binding on the same activity through
 * startBinding, the same two steps as BindConfirmReconnectListener.
 */
package unnamed;

import android.view.View;

import com.lorsarex.sports.ui.activity.connect.BluetoothBindConfirmActivity;
import com.lorsarex.sports.widget.dialog.CustomAlertDialogLight;

/** 关闭对话框，重新开始绑定手环设备 */
public final class BindConfirmRetryListener implements View.OnClickListener {
    /** 自身 */
    final BluetoothBindConfirmActivity activity;
    final CustomAlertDialogLight dialog;

    public BindConfirmRetryListener(BluetoothBindConfirmActivity activity, CustomAlertDialogLight dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismiss();
        BluetoothBindConfirmActivity.startBinding(activity);
    }
}
