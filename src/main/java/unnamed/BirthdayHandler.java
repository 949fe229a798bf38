package unnamed;

import android.os.Handler;
import android.os.Message;

import com.lorsarex.sports.R;
import com.lorsarex.sports.ui.activity.settings.SetUserBirthdayActivity;

/**
 * 生日页面的消息: 2 正在保存, 1 没有网络
 */
public final class BirthdayHandler extends Handler {

    final SetUserBirthdayActivity activity;

    public BirthdayHandler(SetUserBirthdayActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 2:
                activity.showLoadingDialog(true, activity.getString(R.string.save_settings_waiting));
                break;
            case 1:
                ToastUtil.show(activity, R.string.error_network);
                break;
            default:
                break;
        }
    }
}
