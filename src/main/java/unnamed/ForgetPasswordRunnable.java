package unnamed;

import com.lorsarex.sports.R;
import com.lorsarex.sports.ui.activity.LoginPageActivity;

/**
 * 找回密码任务: 账号取自找回密码对话框的输入, 成功发送8, 失败发送15
 */
public final class ForgetPasswordRunnable implements Runnable {
    /**
     * 登录页面
     */
    final LoginPageActivity activity;

    public ForgetPasswordRunnable(LoginPageActivity loginPageActivity) {
        this.activity = loginPageActivity;
    }

    @Override
    public final void run() {
        String account = activity.dialog.getInputText().trim();
        if (!InputValidator.isEmail(account) && !InputValidator.isMobile(account)) {
            activity.sendMessage(15, activity.getResources().getString(R.string.login_account_error));
            return;
        }
        try {
            UserBusiness.forgetPassword2(account);
            activity.sendMessage(8, activity.getResources().getString(R.string.login_forget_password_sent));
        } catch (Exception exception) {
            activity.sendMessage(15, ToastUtil.getErrorText(activity, exception));
        }
    }
}
