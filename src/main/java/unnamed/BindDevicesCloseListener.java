/*
 * Click handler that finishes BluetoothBindDevicesActivity; unlike DeviceBindClickListener, it
 * does not call stopScanning before closing.
 */
package unnamed;

import android.view.View;

import com.lorsarex.sports.ui.activity.connect.BluetoothBindDevicesActivity;

/** 关闭搜索手环设备页面 */
public final class BindDevicesCloseListener implements View.OnClickListener {
    /** 自身 */
    final BluetoothBindDevicesActivity activity;

    public BindDevicesCloseListener(BluetoothBindDevicesActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.finish();
    }
}
