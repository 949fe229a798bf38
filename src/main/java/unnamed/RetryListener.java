package unnamed;

import android.view.View;

import com.lorsarex.sports.ui.activity.connect.fitLink.FirmwareUpgradeActivity;
import com.lorsarex.sports.widget.dialog.CustomAlertDialogLight;

/** 升级出错后重试：清零错误计数，用已下载的升级包重新开始 DFU */
public final class RetryListener implements View.OnClickListener {

    final FirmwareUpgradeActivity activity;
    final CustomAlertDialogLight dialog;

    public RetryListener(FirmwareUpgradeActivity activity, CustomAlertDialogLight dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismiss();
        FirmwareUpgradeActivity.resetErrorCount(activity);
        FirmwareUpgradeActivity.startDfuService(activity, FirmwareUpgradeActivity.getFilePath(activity),
                FirmwareUpgradeActivity.getDeviceVersion(activity).deviceAddress);
    }
}
