/*
 * Background task that logs in or registers using the login page's username and password fields.
 * It trims both inputs, validates them with checkInput, then asks UserBusiness whether the
 * username is registered and stores that answer in loginInProgress. A registered user, or an
 * unregistered email address, only triggers a message to the page, so its handler takes the next
 * step. An unregistered mobile number is registered right here and then saved and logged in. Every
 * outcome is reported with sendMessage, with code 4 and an error text for failures.
 */
package unnamed;

import com.lorsarex.sports.R;
import com.lorsarex.sports.model.user.User;
import com.lorsarex.sports.ui.activity.LoginPageActivity;

/**
 * 登录任务
 */
public final class LoginRunnable implements Runnable {
    /**
     * 登录页面
     */
    final LoginPageActivity activity;

    /**
     * 构造体
     *
     * @param loginPageActivity 登录页面
     */
    public LoginRunnable(LoginPageActivity loginPageActivity) {
        this.activity = loginPageActivity;
    }

    @Override
    public final void run() {
        String username = LoginPageActivity.getUsernameEdit(this.activity).getText().toString().trim();
        String password = LoginPageActivity.getPasswordEdit(this.activity).getText().toString().trim();
        // 非空校验已经通过
        if (this.activity.checkInput(username, password, true)) {
            // Sent before the isRegistered2 call, so the page gets code 9 before this thread waits
            // on that call.
            this.activity.sendMessage(9, null);

            try {
                UserBusiness userBusiness = new UserBusiness();
                this.activity.loginInProgress = userBusiness.isRegistered2(username);
                // 登录
                if (this.activity.loginInProgress) {
                    // A registered username that is neither an email address nor a mobile number
                    // gets no message at all.
                    if (InputValidator.isEmail(username)) {
                        this.activity.sendMessage(
                                12,
                                null
                        );
                    } else if (InputValidator.isMobile(username)) {
                        this.activity.sendMessage(14, null);
                    }
                } else {
                    if (InputValidator.isEmail(username)) {
                        // 是邮箱
                        this.activity.sendMessage(
                                11,
                                null
                        );
                    } else if (InputValidator.isMobile(username)) {
                        // 是手机号码
                        User user = null;

                        // Registration has its own try, so a failure records the register_failed
                        // event and reports code 4 without reaching the outer catch; user then
                        // stays null and the success branch is skipped.
                        try {
                            UserBusiness registerBusiness = new UserBusiness();
                            user = registerBusiness.register2(username, password);
                        } catch (Exception exception) {
                            // 注册失败，默认
                            EventTracker.onEvent(
                                    this.activity,
                                    "register_failed"
                            );
                            this.activity.sendMessage(
                                    4,
                                    ToastUtil.getErrorText(
                                            this.activity,
                                            exception
                                    )
                            );
                        }

                        // 注册成功
                        if (user != null) {
                            // The user is stored through saveUserAndLogin before code 10 is sent
                            // to the page.
                            LoginPageActivity.saveUserAndLogin(this.activity, user);
                            this.activity.sendMessage(
                                    10,
                                    this.activity.getResources().getString(
                                            R.string.register_success
                                    )
                            );
                        }
                    }
                }
            } catch (Exception exception) {
                // 登录失败，默认
                this.activity.sendMessage(
                        4,
                        ToastUtil.getErrorText(
                                this.activity,
                                exception
                        )
                );
            }
        }
    }

}
