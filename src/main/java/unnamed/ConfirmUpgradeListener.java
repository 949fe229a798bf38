package unnamed;

import android.text.TextUtils;
import android.view.View;

import com.lorsarex.sports.R;
import com.lorsarex.sports.model.device.dto.DeviceVersionResp;
import com.lorsarex.sports.transaction.device.DeviceBusiness;
import com.lorsarex.sports.ui.activity.connect.fitLink.FirmwareUpgradeActivity;
import com.lorsarex.sports.widget.dialog.CustomAlertDialogLight;

import java.io.File;

/**
 * 确认升级：显示进度区域；本地已有校验过的同版本升级包时直接使用，否则下载（结果在消息 70）。
 */
public final class ConfirmUpgradeListener implements View.OnClickListener {

    final FirmwareUpgradeActivity activity;
    final CustomAlertDialogLight dialog;

    public ConfirmUpgradeListener(FirmwareUpgradeActivity activity, CustomAlertDialogLight dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismiss();
        FirmwareUpgradeActivity.getUpgradeLayout(activity).setVisibility(View.GONE);
        FirmwareUpgradeActivity.getActionLayout(activity).setVisibility(View.VISIBLE);
        DeviceVersionResp version = FirmwareUpgradeActivity.getDeviceVersion(activity);

        String saved = PreferenceHelper.getString("firmware_upgrade_newest_version", null);
        if (!TextUtils.isEmpty(saved) && new File(saved).isFile() && version.hash != null
                && version.hash.equals(FileHashUtil.getHash(new File(saved)))) {
            FirmwareUpgradeActivity.handleDownloadedFile(activity, saved, version.deviceAddress);
            return;
        }
        FirmwareUpgradeActivity.getActionText(activity).setText(R.string.fitlink_firmware_upgrade_downloading);
        DeviceBusiness.getInstance().downloadFirmware(version.url);
    }
}
