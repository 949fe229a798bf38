/*
 * Background task that logs in through a third-party account using the ThirdLoginReq given to its
 * constructor. Without a network it reports code 7 with the network error text. Otherwise it sends
 * code 5 and calls UserBusiness.thirdLogin2. It then reports code 32 for a newly registered
 * third-party user, or code 6 for an existing one after setting whether the page allows going
 * back.
 */
package unnamed;

import android.text.TextUtils;

import com.lorsarex.sports.R;
import com.lorsarex.sports.model.user.User;
import com.lorsarex.sports.model.user.dto.ThirdLoginReq;
import com.lorsarex.sports.ui.activity.LoginPageActivity;

/**
 * 三方登录任务
 */
public final class ThirdLoginRunnable implements Runnable {

    /**
     * 登录页面
     */
    final LoginPageActivity activity;
    /**
     * Passed unchanged to thirdLogin2.
     */
    ThirdLoginReq thirdLoginReq = null;

    /**
     * 构造体
     *
     * @param loginPageActivity 登录页面
     */
    public ThirdLoginRunnable(LoginPageActivity loginPageActivity, ThirdLoginReq thirdLoginReq) {
        this.activity = loginPageActivity;
        this.thirdLoginReq = thirdLoginReq;
    }

    @Override
    public final void run() {
        // 没有网络
        if (!LoginPageActivity.isNetworkConnected()) {
            this.activity.sendMessage(
                    7,
                    ToastUtil.getText(
                            this.activity,
                            R.string.error_network
                    )
            );
        } else {
            User user;
            try {
                this.activity.sendMessage(
                        5,
                        activity.getResources().getString(R.string.login_account_error)
                );
                UserBusiness userBusiness = new UserBusiness();
                user = userBusiness.thirdLogin2(thirdLoginReq);
                // 用户断言
                if (user == null) {
                    return;
                }
            } catch (Exception exception) {
                // Any failure, including one from sendMessage or the UserBusiness constructor, is
                // reported as code 7 with an error text.
                this.activity.sendMessage(
                        7,
                        ToastUtil.getErrorText(
                                this.activity,
                                exception
                        )
                );
                return;
            }

            // 注册成功
            if (user.isThirdReg == 1) {
                this.activity.sendMessage(
                        32,
                        this.activity.getResources().getString(
                                R.string.register_success
                        )
                );
            } else {
                // Going back is allowed only when the returned user has a non-empty nickName.
                LoginPageActivity.setAllowBack(activity, !TextUtils.isEmpty(user.nickName));
                this.activity.sendMessage(
                        6,
                        this.activity.getResources().getString(
                                R.string.login_success
                        )
                );

            }
        }
    }

}
