/*
 * Background task that reads the login page's username field, checks that it is an email address
 * and asks UserBusiness to send a verification code to it. Results go back to the page through
 * sendMessage: code 4 with an error text for an invalid address or a failed send, and code 16 with
 * no payload on success.
 */
package unnamed;

import com.lorsarex.sports.R;
import com.lorsarex.sports.ui.activity.LoginPageActivity;

/**
 * 账号校验并发送验证码任务
 */
final class AccountCheckRunnable implements Runnable {
    /**
     * 登录页面
     */
    final LoginPageActivity activity;

    /**
     * 构造体
     *
     * @param loginPageActivity 登录页面
     */
    AccountCheckRunnable(LoginPageActivity loginPageActivity) {
        this.activity = loginPageActivity;
    }

    @Override
    public final void run() {
        String username = LoginPageActivity.getUsernameEdit(this.activity).getText().toString();
        // 邮箱，错误，提醒，不合法
        if (!InputValidator.isEmail(username)) {
            this.activity.sendMessage(
                    4,
                    activity.getResources().getString(R.string.login_account_error)
            );
        } else {
            // 邮箱，合法
            try {
                UserBusiness userBusiness = new UserBusiness();
                userBusiness.sendVerfCode2(username);// 发送验证码
                // Reached only if sendVerfCode2 returned without throwing.
                this.activity.sendMessage(16, null);
            } catch (Exception e) {
                this.activity.sendMessage(
                        4,
                        ToastUtil.getErrorText(
                                this.activity,
                                e
                        )
                );
            }
        }

    }

}
