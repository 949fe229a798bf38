package unnamed;

import android.view.View;

import com.lorsarex.sports.ui.activity.connect.fitLink.FirmwareUpgradeActivity;
import com.lorsarex.sports.widget.dialog.CustomAlertDialogLight;

/** 下载失败或连接超时后放弃：回到升级说明 */
public final class TimeoutCancelListener implements View.OnClickListener {

    final FirmwareUpgradeActivity activity;
    final CustomAlertDialogLight dialog;

    public TimeoutCancelListener(FirmwareUpgradeActivity activity, CustomAlertDialogLight dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismiss();
        FirmwareUpgradeActivity.getActionLayout(activity).setVisibility(View.GONE);
        FirmwareUpgradeActivity.getUpgradeLayout(activity).setVisibility(View.VISIBLE);
    }
}
