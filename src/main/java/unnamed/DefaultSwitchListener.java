package unnamed;

import com.lorsarex.sports.R;
import com.lorsarex.sports.model.device.dto.DefaultDeviceAppSetReq;
import com.lorsarex.sports.transaction.device.DeviceBusiness;
import com.lorsarex.sports.ui.activity.connect.DeviceAppManagerActivity;
import com.lorsarex.sports.ui.adapter.connect.ConnectTypeListAdapter;

/**
 * 默认设备开关：需要网络且不在同步中，否则恢复开关；结果在消息 68 上（3 成功，2 失败）。
 */
public final class DefaultSwitchListener implements SwitchCallback {

    final DeviceAppManagerActivity activity;

    public DefaultSwitchListener(DeviceAppManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSwitchChanged(boolean isChecked) {
        ConnectTypeListAdapter.DeviceAppEntity entity = DeviceAppManagerActivity.getDeviceAppEntity(activity);
        if (!DeviceAppManagerActivity.isNetworkConnected()) {
            ToastUtil.show(activity, R.string.error_network);
            DeviceAppManagerActivity.getDefaultSwitch(activity).setChecked(entity.isDefault);
            return;
        }
        if (DeviceSyncManager.getInstance().syncing) {
            ToastUtil.show(activity, R.string.device_data_loading);
            DeviceAppManagerActivity.getDefaultSwitch(activity).setChecked(entity.isDefault);
            return;
        }
        DefaultDeviceAppSetReq req = new DefaultDeviceAppSetReq();
        req.deviceAppType = entity.typeCode;
        req.flag = isChecked ? 1 : 0;
        activity.showLoadingDialog(false, activity.getString(R.string.group_search_waiting));
        DeviceBusiness.getInstance().setDefaultDeviceApp(req);
    }
}
