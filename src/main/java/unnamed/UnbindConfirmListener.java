package unnamed;

import android.view.View;

import com.lorsarex.sports.R;
import com.lorsarex.sports.transaction.device.DeviceBusiness;
import com.lorsarex.sports.ui.activity.connect.DeviceAppManagerActivity;
import com.lorsarex.sports.widget.dialog.CustomAlertDialogLight;

/** 确认解绑：结果在消息 68 上（1 成功，2 失败） */
public final class UnbindConfirmListener implements View.OnClickListener {

    final DeviceAppManagerActivity activity;
    final CustomAlertDialogLight dialog;

    public UnbindConfirmListener(DeviceAppManagerActivity activity, CustomAlertDialogLight dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismiss();
        activity.showLoadingDialog(false, activity.getString(R.string.group_search_waiting));
        DeviceBusiness.getInstance().unbind(DeviceAppManagerActivity.getDeviceAppEntity(activity).address);
    }
}
