package unnamed;

import android.view.View;

import com.lorsarex.sports.ui.activity.connect.DeviceAppManagerActivity;

/** 关闭设备管理页面 */
public final class DeviceAppBackListener implements View.OnClickListener {

    final DeviceAppManagerActivity activity;

    public DeviceAppBackListener(DeviceAppManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.finish();
    }
}
