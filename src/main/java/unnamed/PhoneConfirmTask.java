package unnamed;

import com.lorsarex.sports.ui.activity.user.VerificationPhoneActivity;

/**
 * 向输入的手机号发送验证码: 成功发送0(进入验证码页面), 失败发送6(询问是否重新发送)
 */
public final class PhoneConfirmTask implements Runnable {

    final VerificationPhoneActivity activity;

    public PhoneConfirmTask(VerificationPhoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        try {
            UserBusiness.sendVerfCode2(VerificationPhoneActivity.getPhoneNumber(activity));
            activity.handler.sendEmptyMessage(0);
        } catch (Exception exception) {
            Logger.logException("PhoneConfirmTask", exception);
            activity.handler.sendEmptyMessage(6);
        }
    }
}
