package unnamed;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import com.lorsarex.sports.R;
import com.lorsarex.sports.model.device.dto.DeviceVersionResp;
import com.lorsarex.sports.ui.activity.LoginPageActivity_;
import com.lorsarex.sports.ui.activity.connect.fitLink.FirmwareUpgradeActivity;
import com.lorsarex.sports.ui.activity.connect.fitLink.FitLinkManagerActivity;
import com.lorsarex.sports.widget.dialog.CustomAlertDialogLight;

/**
 * 提示对话框：固件升级中断后继续升级，以及需要登录时的登录提示。
 */
public final class BleBindDialogHelper {

    private BleBindDialogHelper() {
    }

    public static void show(Activity activity) {
        showFirmwareUpgradeErrorDialog(activity);
    }

    /**
     * 上次固件升级没有完成（is_firmware_upgrade_error）：提示继续升级，用保存的版本信息
     * （device_version_resp）重新下载并升级。
     */
    public static void showFirmwareUpgradeErrorDialog(final Activity activity) {
        final DeviceVersionResp version = (DeviceVersionResp) PreferenceHelper.getObject("device_version_resp");
        if (version == null) {
            // 没有可继续的升级
            PreferenceHelper.put("is_firmware_upgrade_error", false);
            return;
        }
        final CustomAlertDialogLight dialog = new CustomAlertDialogLight(activity,
                CustomAlertDialogLight.DialogButtonNumber.TWO);
        dialog.setTitle(R.string.firmware_upgrade_interrupted_title);
        dialog.setMessage(R.string.firmware_upgrade_interrupted_msg);
        dialog.setPositiveButton(R.string.firmware_upgrade_continue, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                version.isContinueFirmwareUpgrade = true;
                Intent intent = new Intent(activity, FirmwareUpgradeActivity.class);
                intent.putExtra(FitLinkManagerActivity.EXTRA_DEVICE_VERSION_RESP, version);
                activity.startActivity(intent);
            }
        });
        dialog.setNegativeButton(R.string.cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * 需要登录的提示：“登录”打开登录页面，登录后回到当前页面。
     *
     * @param cancelable 能否用返回键关闭
     * @param finishOnCancel 关闭提示时是否同时关闭当前页面
     * @param showCancel 是否显示“取消”按钮
     */
    public static void showDialog(final Activity activity, String message, boolean cancelable,
            final boolean finishOnCancel, boolean showCancel) {
        final CustomAlertDialogLight dialog = new CustomAlertDialogLight(activity, cancelable,
                showCancel ? CustomAlertDialogLight.DialogButtonNumber.TWO : CustomAlertDialogLight.DialogButtonNumber.ONE);
        dialog.setTitle(R.string.dialog_alert_title);
        dialog.setMessage(message);
        dialog.setPositiveButton(R.string.login_prompt_login, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // 登录后回到当前页面, 不打开首页
                Intent intent = new Intent(activity, LoginPageActivity_.class);
                intent.putExtra("INTENT_EXTRA_SUCCESS_TO_HOME", false);
                activity.startActivity(intent);
            }
        });
        if (showCancel) {
            dialog.setNegativeButton(R.string.cancel, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.cancel();
                }
            });
        }
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface d) {
                if (finishOnCancel) {
                    activity.finish();
                }
            }
        });
        dialog.show();
    }

    public static void showPromptDialog(Activity activity, String message, boolean cancelable,
            boolean finishOnCancel, boolean showCancel) {
        showDialog(activity, message, cancelable, finishOnCancel, showCancel);
    }

    public static void showConfirmDialog(Activity activity, String message, boolean cancelable,
            boolean finishOnCancel, boolean showCancel) {
        showDialog(activity, message, cancelable, finishOnCancel, showCancel);
    }
}
