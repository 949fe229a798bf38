package unnamed;

import android.os.Handler;
import android.os.Message;

import com.lorsarex.sports.R;
import com.lorsarex.sports.model.device.dto.MyDeviceAppListResp;
import com.lorsarex.sports.ui.activity.connect.DeviceAppShowActivity;
import com.lorsarex.sports.ui.adapter.connect.ConnectTypeListAdapter;

/**
 * 设备连接列表的消息处理（消息 28）：obj 为服务器返回的设备/应用列表，取不到时为 null。
 */
public final class DeviceAppShowHandler extends Handler {

    final DeviceAppShowActivity activity;

    public DeviceAppShowHandler(DeviceAppShowActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        activity.dismissLoadingDialog();
        if (msg.obj instanceof MyDeviceAppListResp) {
            ConnectTypeListAdapter adapter = DeviceAppShowActivity.getConnectAdapter(activity);
            adapter.setDeviceAppList((MyDeviceAppListResp) msg.obj);
            adapter.notifyDataSetChanged();
        } else {
            ToastUtil.show(activity, R.string.error_network);
        }
    }
}
