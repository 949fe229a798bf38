package com.lorsarex.sports;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.lorsarex.sports.model.user.User;
import com.lorsarex.sports.model.user.dto.RegisterReq;
import com.lorsarex.sports.network.HttpProxy;
import com.lorsarex.sports.network.IUser;

import unnamed.PasswordEncoder;
import unnamed.UserBusiness;
import unnamed.UserDao;

/** Users registered at the stand-in backend (password "secret"), left as the app's login leaves them. */
public final class StandInUsers {

    private StandInUsers() {
    }

    /** Registers as RegisterTask does (encoded password, logged in at once). */
    public static User register(String mobile, String nickName) throws Exception {
        RegisterReq req = new RegisterReq();
        req.mobile = mobile;
        req.nickName = nickName;
        req.password = PasswordEncoder.encode("secret");
        req.extInfo = req.new ExtRegister();
        req.extInfo.loginFlag = "1";
        return HttpProxy.getProxy(IUser.class).register(req);
    }

    /** A registered user saved in the database; with loginInfo, its login info saved too. */
    public static User saved(String mobile, boolean loginInfo) throws Exception {
        User user = register(mobile, null);
        UserDao.getInstance().saveUser(user);
        if (loginInfo) {
            UserBusiness.saveLoginInfo(mobile, PasswordEncoder.encode("secret"), user.getUserID());
        }
        return user;
    }

    /** A registered user, saved and made the app's current user. */
    public static User login(String mobile) throws Exception {
        User user = saved(mobile, false);
        SportApplication.setUser(user);
        return user;
    }

    /** As login, then the main looper run: the managers bind the core service. */
    public static User loginAndIdle(String mobile) throws Exception {
        User user = login(mobile);
        shadowOf(Looper.getMainLooper()).idle();
        return user;
    }
}
