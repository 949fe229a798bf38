package unnamed;

import android.os.Handler;
import android.os.Message;

import com.lorsarex.sports.R;
import com.lorsarex.sports.ui.activity.settings.SetUserHeightActivity;

/**
 * 身高页面的消息: 4 正在保存, 3 没有网络
 */
public final class HeightHandler extends Handler {

    final SetUserHeightActivity activity;

    public HeightHandler(SetUserHeightActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 4:
                activity.showLoadingDialog(true, activity.getString(R.string.save_settings_waiting));
                break;
            case 3:
                ToastUtil.show(activity, R.string.error_network);
                break;
            default:
                break;
        }
    }
}
