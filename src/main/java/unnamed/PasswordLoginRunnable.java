package unnamed;

import com.lorsarex.sports.R;
import com.lorsarex.sports.model.user.User;
import com.lorsarex.sports.ui.activity.LoginPageActivity;

/**
 * 账号密码登录任务: 成功后发送6(加载计划, 之后事件56/19进入首页)
 */
public final class PasswordLoginRunnable implements Runnable {
    /**
     * 登录页面
     */
    final LoginPageActivity activity;

    public PasswordLoginRunnable(LoginPageActivity loginPageActivity) {
        this.activity = loginPageActivity;
    }

    @Override
    public final void run() {
        String username = LoginPageActivity.getUsernameEdit(activity).getText().toString().trim();
        String password = LoginPageActivity.getPasswordEdit(activity).getText().toString().trim();
        if (!activity.checkInput(username, password, true)) {
            return;
        }
        if (!LoginPageActivity.isNetworkConnected()) {
            activity.sendMessage(7, ToastUtil.getText(activity, R.string.error_network));
            return;
        }
        activity.sendMessage(9, null);
        try {
            UserBusiness userBusiness = new UserBusiness();
            // 未注册的账号: 提示去注册
            if (!UserBusiness.isRegistered2(username)) {
                activity.sendMessage(18, null);
                return;
            }
            User user = userBusiness.login2(username, password);
            if (user == null) {
                activity.sendMessage(4, ToastUtil.getText(activity, R.string.login_failed));
                return;
            }
            activity.sendMessage(6, activity.getResources().getString(R.string.login_success));
        } catch (Exception exception) {
            Logger.logException("PasswordLoginRunnable", exception);
            activity.sendMessage(4, ToastUtil.getErrorText(activity, exception));
        }
    }
}
