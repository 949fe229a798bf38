package unnamed;

import android.view.View;

import com.lorsarex.sports.ui.activity.connect.DeviceAppManagerActivity;
import com.lorsarex.sports.widget.dialog.CustomAlertDialogLight;

/** 取消解绑 */
public final class UnbindCancelListener implements View.OnClickListener {

    final DeviceAppManagerActivity activity;
    final CustomAlertDialogLight dialog;

    public UnbindCancelListener(DeviceAppManagerActivity activity, CustomAlertDialogLight dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismiss();
    }
}
