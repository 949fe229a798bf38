package unnamed;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.lorsarex.sports.R;
import com.lorsarex.sports.model.device.dto.DefaultDeviceAppSetReq;
import com.lorsarex.sports.ui.activity.connect.DeviceAppManagerActivity;
import com.lorsarex.sports.ui.activity.connect.DeviceAppShowActivity;

/**
 * 设备管理页面的消息处理（消息 68）：1 解绑成功，2 解绑或设置失败，3 默认设备已设置，
 * 6 开始同步（暂停解绑和默认设置），7 同步结束。
 */
public final class DeviceAppManagerHandler extends Handler {

    final DeviceAppManagerActivity activity;

    public DeviceAppManagerHandler(DeviceAppManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
        case 1:
            activity.dismissLoadingDialog();
            ToastUtil.show(activity, R.string.connect_unbind_success);
            // 重新打开列表页面，按新的缓存显示
            Intent intent = new Intent(activity, DeviceAppShowActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            activity.startActivity(intent);
            activity.finish();
            break;
        case 2:
            activity.dismissLoadingDialog();
            ToastUtil.show(activity, R.string.connect_operation_failed);
            DeviceAppManagerActivity.getDefaultSwitch(activity)
                    .setChecked(DeviceAppManagerActivity.getDeviceAppEntity(activity).isDefault);
            break;
        case 3:
            activity.dismissLoadingDialog();
            if (msg.obj instanceof DefaultDeviceAppSetReq) {
                boolean isDefault = ((DefaultDeviceAppSetReq) msg.obj).flag == 1;
                DeviceAppManagerActivity.getDeviceAppEntity(activity).isDefault = isDefault;
                DeviceAppManagerActivity.getSyncButton(activity).setVisibility(isDefault ? View.VISIBLE : View.GONE);
            }
            break;
        case 6:
            DeviceAppManagerActivity.getUnbindButton(activity).setEnabled(false);
            DeviceAppManagerActivity.getDefaultSwitch(activity).setEnabled(false);
            break;
        case 7:
            DeviceAppManagerActivity.getUnbindButton(activity).setEnabled(true);
            DeviceAppManagerActivity.getDefaultSwitch(activity).setEnabled(true);
            break;
        default:
            break;
        }
    }
}
