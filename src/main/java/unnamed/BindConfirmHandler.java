/*
 * Receives bind progress codes for BluetoothBindConfirmActivity and turns each one into UI work:
 * the loading dialog, a toast, the no-knock dialog, or the move to the bind result screen. The
 * case numbers and the ConnectBindResult payload are the same ones SelectAndKnockRunnable passes
 * to MessageCenter.sendMessage, so a renumbered case must be changed in both places. Codes with no
 * matching case pass through the switch with no effect.
 */
package unnamed;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.lorsarex.sports.R;
import com.lorsarex.sports.transaction.device.type.DeviceTypeMegor;
import com.lorsarex.sports.ui.activity.connect.BluetoothBindConfirmActivity;
import com.lorsarex.sports.ui.activity.connect.DeviceBindResultActivity;

/** 绑定进度和结果的Handler */
public final class BindConfirmHandler extends Handler {
    /** 自身 */
    final BluetoothBindConfirmActivity activity;

    public BindConfirmHandler(BluetoothBindConfirmActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
        // 手环绑定成功
            case 113:
                // These steps run whether or not a result is attached, so the loading dialog is
                // closed and the device is saved even when msg.obj is null; only the navigation
                // below needs the payload.
                activity.dismissLoadingDialog();
                // 保存绑定的手环信息
                BluetoothBindConfirmActivity.saveBoundDevice(activity);
                AppLogger.getInstance().debug("BANGDING_SUCCESS syncUserInfoAsync and syncAndUploadIncrementally");
                if (msg.obj != null) {
                    BluetoothBindConfirmActivity.clearShouldDisconnect(activity);
                    // The payload is the ConnectBindResult built after a successful knock, and its
                    // fields are copied into extras for DeviceBindResultActivity; connect_type is
                    // fixed at 0 on this path.
                    ConnectBindResult usbBindResult = (ConnectBindResult) msg.obj;

                    Logger.d(SportsBaseActivity.TAG, "handleMessage --> usbBindResult = " + usbBindResult.toString());
                    Intent intent = new Intent(activity, DeviceBindResultActivity.class);
                    intent.putExtra("deviceType", BluetoothBindConfirmActivity.getDeviceType(activity));
                    intent.putExtra("device_code", usbBindResult.deviceCode);
                    intent.putExtra("device_capacity", usbBindResult.deviceCapacity);
                    intent.putExtra("has_old_data", usbBindResult.hasOldData);
                    intent.putExtra("is_first_bind", usbBindResult.isFirstBind);
                    intent.putExtra("connect_type", 0);
                    activity.startActivity(intent);
                    // Finishing after starting the result screen removes the confirmation screen
                    // from the back stack, so pressing back does not return to it.
                    activity.finish();
                }
                break;

                // 绑定后，同步用户信息及数据至服务器
                case 115:
                    SummaryUploader.getInstance().requestUserInfo();
                    SyncBusiness.getInstance().syncUploadDataAsync(false);
                    break;

            // 显示已发现设备、正在初始化数据
            case 33:
                activity.showLoadingDialog(false, activity.getString(R.string.device_finded_init_data));
                break;

            // 通知用户敲击手环
            case 32:
                activity.dismissLoadingDialog();
                // A DeviceTypeMegor device gets the press prompt, and every other device type gets
                // the knock prompt.
                if (BluetoothBindConfirmActivity.getDeviceType(activity) instanceof DeviceTypeMegor) {
                    ToastUtil.showToast(activity, R.string.device_press_bind_target);
                } else {
                    ToastUtil.showToast(activity, R.string.device_knock_bind_target);
                }
                break;

            // 敲击手环未成功
            case 161:
                activity.dismissLoadingDialog();
                BluetoothBindConfirmActivity.showNoKnockDialog(activity);
                break;
        }
    }
}
