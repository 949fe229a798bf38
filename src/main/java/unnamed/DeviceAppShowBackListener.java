package unnamed;

import android.content.Intent;
import android.view.View;

import com.lorsarex.sports.ui.activity.HomeActivity;
import com.lorsarex.sports.ui.activity.connect.DeviceAppShowActivity;

/** 设备连接列表页面返回：从首页打开时回到首页 */
public final class DeviceAppShowBackListener implements View.OnClickListener {

    final DeviceAppShowActivity activity;

    public DeviceAppShowBackListener(DeviceAppShowActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        if (DeviceAppShowActivity.isFromHome(activity)) {
            activity.startActivity(new Intent(activity, HomeActivity.class));
        }
        activity.finish();
    }
}
