package unnamed;

import com.lorsarex.sports.SportApplication;
import com.lorsarex.sports.model.user.User;
import com.lorsarex.sports.model.user.dto.BindAccountReq;
import com.lorsarex.sports.network.HttpProxy;
import com.lorsarex.sports.network.IUser;
import com.lorsarex.sports.ui.activity.user.VerificationCodeActivity;

/**
 * "账号与安全" 绑定手机号: 号码已被注册发送4; 绑定成功发送0, 三方登录(没有密码)的用户
 * 同时设置默认密码123456并发送8(提示修改); 失败发送2(obj为文字)
 */
public final class BindPhoneTask implements Runnable {

    final VerificationCodeActivity activity;

    public BindPhoneTask(VerificationCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        String phone = VerificationCodeActivity.getAccount(activity);
        try {
            if (UserBusiness.isRegistered2(phone)) {
                activity.handler.sendEmptyMessage(4);
                return;
            }
            boolean thirdLogin = PreferenceHelper.getBoolean("third_login", false);
            BindAccountReq req = new BindAccountReq();
            req.account = phone;
            req.type = BindAccountReq.TYPE_MOBILE;
            req.verfCode = VerificationCodeActivity.getVerificationCode(activity);
            if (thirdLogin) {
                req.newPassword = PasswordEncoder.encode("123456");
            }
            HttpProxy.getProxy(IUser.class).bindAccount(req);

            User user = SportApplication.getCurrentUser();
            if (user != null) {
                user.mobile = phone;
                user.isMobileVerify = "1";
                UserBusiness.getInstance().saveUser(user);
            }
            // 账号信息已更新
            MessageCenter.post(5, 0);
            activity.handler.sendEmptyMessage(thirdLogin ? 8 : 0);
        } catch (Exception exception) {
            activity.handler.sendMessage(activity.handler.obtainMessage(2,
                    ToastUtil.getErrorText(activity, exception)));
        }
    }
}
