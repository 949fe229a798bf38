package unnamed;

import android.os.Handler;
import android.os.Message;

import com.lorsarex.sports.R;
import com.lorsarex.sports.ui.activity.settings.SetUserWeightActivity;

/**
 * 体重页面的消息: 2 正在保存, 4 没有网络
 */
public final class WeightHandler extends Handler {

    final SetUserWeightActivity activity;

    public WeightHandler(SetUserWeightActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 2:
                activity.showLoadingDialog(true, activity.getString(R.string.save_settings_waiting));
                break;
            case 4:
                ToastUtil.show(activity, R.string.error_network);
                break;
            default:
                break;
        }
    }
}
