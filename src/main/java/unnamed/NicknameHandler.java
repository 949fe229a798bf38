/*
 * Runs the nickname save's screen updates on the handler's thread, chosen by message code. Code 0
 * shows the waiting dialog, 1 closes the screen on success, and 2 reports failure.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.lorsarex.sports.R;
import com.lorsarex.sports.ui.activity.settings.SetUserNicknameActivity;

/**
 * 消息处理队列.处理用户昵称保存的界面操作.
 */
public final class NicknameHandler extends Handler {

    final SetUserNicknameActivity activity;

    public NicknameHandler(SetUserNicknameActivity setNicknameActivity) {
        activity = setNicknameActivity;
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 0:
                activity.showLoadingDialog(true, activity.getString(R.string.save_settings_waiting));
                break;
            case 1:
                activity.dismissLoadingDialog();
                activity.finish();
                break;
            case 2:
                activity.dismissLoadingDialog();
                // On failure the current user is refreshed and the screen is left open; other
                // codes are ignored.
                UserBusiness.getInstance().refreshCurrentUser();
                ToastUtil.showRes(activity, R.string.information_modify_failed);
                break;

            default:
                break;
        }

    }
}
