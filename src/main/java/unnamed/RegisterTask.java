/*
 * Registers an account in the background for VerificationCodeActivity. It builds a RegisterReq
 * from the account, the password extra and the entered code, and sends it through the IUser proxy.
 * It then stores the returned user and login details locally. Results go back as handler messages:
 * 2 with an error text on any exception, 8 when the default password was used, and 0 otherwise.
 */
package unnamed;

import com.lorsarex.sports.SportApplication;
import com.lorsarex.sports.model.user.User;
import com.lorsarex.sports.model.user.dto.RegisterReq;
import com.lorsarex.sports.network.HttpProxy;
import com.lorsarex.sports.network.IUser;
import com.lorsarex.sports.transaction.device.DeviceBusiness;
import com.lorsarex.sports.ui.activity.user.VerificationCodeActivity;

public final class RegisterTask implements Runnable {
    final VerificationCodeActivity activity;

    public RegisterTask(VerificationCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        String account = VerificationCodeActivity.getAccount(activity);
        String password = activity.getIntent().getStringExtra("INTENT_EXTRA_PASSWORD");
        boolean usedDefaultPassword = false;
        // A missing or empty password extra is replaced by a fixed default and flagged, so the
        // handler can offer a password change afterwards.
        if (InputValidator.isEmpty(password)) {
            usedDefaultPassword = true;
            password = "123456";
        }
        User user = null;
        try {
            UserBusiness userBusiness = new UserBusiness();
            String verificationCode = VerificationCodeActivity.getVerificationCode(activity);
            RegisterReq request = new RegisterReq();
            // An account that is neither a mobile number nor an email leaves both request fields
            // unset.
            if (InputValidator.isMobile(account))
                request.mobile = account;
            else if (InputValidator.isEmail(account))
                request.email = account;
            request.password = password;
            request.verfCode = verificationCode;
            // The plain password is kept for saveLoginInfo; only the encoded form is sent.
            String rawPassword = request.password;
            request.password = PasswordEncoder.encode(request.password);
            request.extInfo = request.new ExtRegister();
            request.extInfo.loginFlag = "1";
            request.extInfo.expireTime = 43200;
            // A null result from mergeOfflineInfo keeps the request as built.
            RegisterReq mergedRequest = userBusiness.mergeOfflineInfo(request);
            if (mergedRequest != null)
                request = mergedRequest;
            user = HttpProxy.getProxy(IUser.class).register(request);
            user.setLastLoginTime(DateUtils.now());
            userBusiness.userStore.saveUser(user);
            SportApplication.setUser(user);
            // Taken from the request actually sent, mobile first and email otherwise, rather than
            // from the typed account.
            account = InputValidator.isEmpty(request.mobile) ? request.email : request.mobile;
            UserBusiness.saveLoginInfo(account, rawPassword, user.getUserID());
            SportUserDataManager.getInstance().saveUserData();
            DeviceBusiness.getInstance().onLogin();
        } catch (Exception exception) {
            // Exceptions thrown after the server accepted the registration also land here; user is
            // reset to null so no success message is sent below.
            activity.handler.sendMessage(activity.handler.obtainMessage(2, ToastUtil.getErrorText(activity, exception)));
            user = null;
        }
        // registered with the default password: ask the user to change it
        if (user != null && usedDefaultPassword)
            VerificationCodeActivity.getHandler(activity).sendEmptyMessage(8);
        else if (user != null)
            VerificationCodeActivity.getHandler(activity).sendEmptyMessage(0);
    }
}
