package unnamed;

import android.text.TextUtils;
import android.view.View;

import com.lorsarex.sports.R;
import com.lorsarex.sports.model.device.dto.DeviceVersionResp;
import com.lorsarex.sports.transaction.device.DeviceBusiness;
import com.lorsarex.sports.ui.activity.connect.fitLink.FirmwareUpgradeActivity;
import com.lorsarex.sports.widget.dialog.CustomAlertDialogLight;

/**
 * 下载失败或连接超时后重试：已有升级包时重新开始 DFU，否则重新下载。
 */
public final class TimeoutRestartListener implements View.OnClickListener {

    final FirmwareUpgradeActivity activity;
    final CustomAlertDialogLight dialog;

    public TimeoutRestartListener(FirmwareUpgradeActivity activity, CustomAlertDialogLight dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismiss();
        FirmwareUpgradeActivity.resetErrorCount(activity);
        DeviceVersionResp version = FirmwareUpgradeActivity.getDeviceVersion(activity);
        String filePath = FirmwareUpgradeActivity.getFilePath(activity);
        if (!TextUtils.isEmpty(filePath)) {
            FirmwareUpgradeActivity.handleDownloadedFile(activity, filePath, version.deviceAddress);
        } else {
            FirmwareUpgradeActivity.getActionText(activity).setText(R.string.fitlink_firmware_upgrade_downloading);
            DeviceBusiness.getInstance().downloadFirmware(version.url);
        }
    }
}
