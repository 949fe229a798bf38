package unnamed;

import android.view.View;

import com.lorsarex.sports.ui.activity.connect.BluetoothBindDevicesActivity;
import com.lorsarex.sports.widget.dialog.CustomAlertDialogLight;

/** 关闭对话框，重新搜索手环设备 */
public final class RetryBindListener implements View.OnClickListener {
    /** 自身 */
    final BluetoothBindDevicesActivity activity;
    final CustomAlertDialogLight dialog;

    public RetryBindListener(BluetoothBindDevicesActivity activity, CustomAlertDialogLight dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismiss();
        activity.restartScanning();
    }
}
