package unnamed;

import com.lorsarex.sports.R;
import com.lorsarex.sports.ui.activity.user.VerificationPhoneActivity;

/**
 * 检查手机号: 无效发送2, 已注册(已被绑定)发送3, 否则发送4(请用户确认发送验证码)
 */
public final class PhoneSubmitTask implements Runnable {

    final VerificationPhoneActivity activity;

    public PhoneSubmitTask(VerificationPhoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        String phone = VerificationPhoneActivity.getPhoneNumber(activity);
        if (!InputValidator.isMobile(phone)) {
            activity.handler.sendEmptyMessage(2);
            return;
        }
        if (!SportsBaseActivity.isNetworkConnected()) {
            activity.handler.sendMessage(activity.handler.obtainMessage(1,
                    ToastUtil.getText(activity, R.string.error_network)));
            return;
        }
        try {
            if (UserBusiness.isRegistered2(phone)) {
                activity.handler.sendEmptyMessage(3);
            } else {
                activity.handler.sendEmptyMessage(4);
            }
        } catch (Exception exception) {
            activity.handler.sendMessage(activity.handler.obtainMessage(1,
                    ToastUtil.getErrorText(activity, exception)));
        }
    }
}
