/*
 * Handles the user account lifecycle. Account logins, third-party login and registration call the
 * IUser HTTP proxy, store the returned User through UserDao, publish it with
 * SportApplication.setUser and record login state in PreferenceHelper. The keys login_account,
 * login_password, login_userid, login_time and app_type are shared state: saveLoginInfo writes
 * them, restoreLocalUser reads login_userid, and logout blanks the password, user ID and time.
 * Account logins and registration also start push work, load or save user data and refresh devices
 * after the user is set. Static helpers read cached device-binding and user data to answer
 * device-type, height/weight, step-length and age queries, with fixed defaults.
 */
package unnamed;

import android.text.TextUtils;

import com.baidu.android.pushservice.PushConstants;
import com.baidu.android.pushservice.PushManager;
import com.lorsarex.sports.SportApplication;
import com.lorsarex.sports.common.ExecWithErrorCode;
import com.lorsarex.sports.model.about.FeedbackReq;
import com.lorsarex.sports.model.device.dto.MyDeviceAppListResp;
import com.lorsarex.sports.model.user.User;
import com.lorsarex.sports.model.user.UserConfig;
import com.lorsarex.sports.model.user.UserEX;
import com.lorsarex.sports.model.user.UserHealthInfo;
import com.lorsarex.sports.model.user.dto.ForgetPasswordReq;
import com.lorsarex.sports.model.user.dto.IsRegisteredReq;
import com.lorsarex.sports.model.user.dto.LoginReq;
import com.lorsarex.sports.model.user.dto.RegisterReq;
import com.lorsarex.sports.model.user.dto.ResetPasswordReq;
import com.lorsarex.sports.model.user.dto.SendVerfCodeReq;
import com.lorsarex.sports.model.user.dto.ThirdLoginReq;
import com.lorsarex.sports.model.user.dto.UserCmdListReq;
import com.lorsarex.sports.model.user.dto.UserCmdListResp;
import com.lorsarex.sports.model.user.dto.UserCmtReq;
import com.lorsarex.sports.network.HttpProxy;
import com.lorsarex.sports.network.IUser;
import com.lorsarex.sports.transaction.device.DeviceBusiness;
import com.tencent.mm.sdk.openapi.IWXAPI;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class UserBusiness {
    private static final String TAG = UserBusiness.class.getSimpleName();
    /** 百度推送 API Key */
    private static final String PUSH_API_KEY = "YOUR_BAIDU_PUSH_API_KEY";
    /**
     * Created on the first getInstance call and reused on every later call.
     */
    private static UserBusiness instance = null;
    /**
     * Taken from UserDao.getInstance in the constructor; every stored-user lookup and save in this
     * class goes through it, including the static helpers via getInstance().getUser.
     */
    public UserDao userStore = null;

    public UserBusiness() {
        userStore = UserDao.getInstance();
    }

    public static UserBusiness getInstance() {
        if (instance == null) {
            instance = new UserBusiness();
        }
        return instance;
    }

    /**
     * With no one logged in, this returns the record kept under a null user ID, which
     * restoreLocalUser creates as a default guest profile.
     */
    final public User getCurrentUser() throws ExecWithErrorCode {
        if (SportApplication.isLoggedIn()) {
            return userStore.queryUser(SportApplication.getCurrentUserId());
        } else {
            return userStore.queryUser(null);
        }
    }

    /**
     * The userId argument counts only while logged in; otherwise it is ignored and the guest
     * record is returned, which is why getHeightAndWeight and getStepLengths pass null.
     */
    final public User getUser(String userId) throws ExecWithErrorCode {
        if (SportApplication.isLoggedIn()) {
            return userStore.queryUser(userId);
        } else {
            return userStore.queryUser(null);
        }
    }

    /**
     * A null user is skipped without error.
     */
    final public void saveUser(User user) throws ExecWithErrorCode {
        if (null != user) {
            userStore.updateUser(user, false);
        }
    }

    /**
     * Sends the password exactly as given and stores that same value in login_password through
     * saveLoginInfo.
     */
    final public User login2(String account, String password)
            throws Exception {
        // Checked before any network call, using error code "4" like the other argument checks in
        // this class.
        if (InputValidator.isEmpty(account)
                || InputValidator.isEmpty(password)) {
            throw new ExecWithErrorCode("4", "account and pwd can't be null");
        }

        LoginReq loginReq = new LoginReq();
        loginReq.account = account;
        // Email is tested before mobile, so an account both validators accept is sent as type "1";
        // one neither accepts is sent as "2".
        if (InputValidator.isEmail(account)) {
            loginReq.type = "1";
        } else if(InputValidator.isMobile(account)) {
            loginReq.type = "0";
        } else {
            loginReq.type = "2";
        }
        loginReq.password = password;

        User user = HttpProxy.getProxy(IUser.class).login(loginReq);
        // A null response returns null before the store, preferences or application user are
        // touched.
        if (user == null) {
            return null;
        }
        // 最近一次登录时间
        user.setLastLoginTime(DateUtils.getCurrentTime());

        // Insert-or-update by user ID: a record already stored for this ID is updated with the
        // server copy, otherwise the user is inserted.
        User exitUser = userStore.queryUser(user.getUserID());
        if (exitUser == null) {
            userStore.saveUser(user);
        } else {
            userStore.updateUser(user, false);
        }

        SportApplication.setUser(user);
        saveLoginInfo(account, password, user.getUserID());

        // A failure while loading user data is only logged and does not fail the login; exceptions
        // from the other steps propagate to the caller.
        try {
            SportUserDataManager.getInstance().loadUserData();
        } catch (ExecWithErrorCode e) {
            Logger.error(this.getClass().getSimpleName(), e, e.toString());
        }

        DeviceBusiness.getInstance().refreshDevices();
        return user;
    }

    /**
     * Same flow as login2 except that the password is encoded with PasswordEncoder before sending,
     * and the encoded value is what saveLoginInfo stores.
     */
    final public User loginWithEncryptedPassword(String account,
                                                 String password) throws Exception {
        if (InputValidator.isEmpty(account)
                || InputValidator.isEmpty(password)) {
            throw new ExecWithErrorCode("4", "account and pwd can't be null");
        }

        LoginReq loginReq = new LoginReq();
        loginReq.account = account;
        if (InputValidator.isEmail(account)) {
            loginReq.type = "1";
        } else if(InputValidator.isMobile(account)) {
            loginReq.type = "0";
        } else {
            loginReq.type = "2";
        }
        loginReq.password = PasswordEncoder.encode(password);

        User user = HttpProxy.getProxy(IUser.class).login(loginReq);
        if (user == null) {
            return null;
        }

        // 最近一次登录时间
        user.setLastLoginTime(DateUtils.getCurrentTime());

        User exitUser = userStore.queryUser(user.getUserID());
        if (exitUser == null) {
            userStore.saveUser(user);
        } else {
            userStore.updateUser(user, false);
        }

        SportApplication.setUser(user);
        saveLoginInfo(account, loginReq.password, user.getUserID());

        try {
            SportUserDataManager.getInstance().loadUserData();
        } catch (ExecWithErrorCode e) {
            Logger.error(this.getClass().getSimpleName(), e, e.toString());
        }

        DeviceBusiness.getInstance().refreshDevices();
        return user;
    }

    /**
     * Same flow as login2: the password is sent and stored exactly as given.
     */
    public final User loginWithRawPassword(String account, String password)
            throws Exception {

        if (InputValidator.isEmpty(account)
                || InputValidator.isEmpty(password)) {
            throw new ExecWithErrorCode("4", "account and pwd can't be null");
        }

        LoginReq loginReq = new LoginReq();
        loginReq.account = account;
        if (InputValidator.isEmail(account)) {
            loginReq.type = "1";
        } else if(InputValidator.isMobile(account)) {
            loginReq.type = "0";
        } else {
            loginReq.type = "2";
        }
        loginReq.password = password;

        User user = HttpProxy.getProxy(IUser.class).login(loginReq);
        if (user == null) {
            return null;
        }

        // 最近一次登录时间
        user.setLastLoginTime(DateUtils.getCurrentTime());
        User exitUser = userStore.queryUser(user.getUserID());
        if (exitUser == null) {
            userStore.saveUser(user);
        } else {
            userStore.updateUser(user, false);
        }
        SportApplication.setUser(user);
        saveLoginInfo(account, loginReq.password, user.getUserID());
        try {
            SportUserDataManager.getInstance().loadUserData();
        } catch (ExecWithErrorCode e) {
            Logger.error(this.getClass().getSimpleName(), e, e.toString());
        }

        DeviceBusiness.getInstance().refreshDevices();
        return user;
    }

    /**
     * With a saved login_userid, returns the stored user only if it exists and has a non-empty
     * token, otherwise null. With no saved ID it ensures a guest record exists under a null ID and
     * still returns null.
     */
    public final User restoreLocalUser() throws ExecWithErrorCode {
        String userId = PreferenceHelper.getInstance().getString("login_userid");
        if (InputValidator.isEmpty(userId)) {
            // The guest record is created only once; later calls find it and skip creation. Its
            // height 160 and weight 50 match the defaults in getHeightAndWeight.
            if (userStore.queryUser(null) == null) {
                User unloggedInUser = new User();
                unloggedInUser.sex = "1";
                unloggedInUser.nickName = "ibody";
                unloggedInUser.birthday = "19800101";
                UserHealthInfo userHealthInfo = new UserHealthInfo();
                userHealthInfo.height = 160;
                userHealthInfo.weight = 50;
                unloggedInUser.userHealthInfo = userHealthInfo;
                unloggedInUser.userEX = new UserEX();
                unloggedInUser.userConfig = new UserConfig();
                userStore.saveUser(unloggedInUser);
            }
            return null;
        } else {
            User user = userStore.queryUser(userId);
            if ((user == null) || InputValidator.isEmpty(user.getToken())) {
                return null;
            }
            // Only this successful path sets the application user; the null returns leave it
            // unchanged.
            SportApplication.setUser(user);
            return user;
        }
    }

    /**
     * login_account is kept, so getSavedAccount can still return the last account after logout.
     * Push work is stopped and user data reloaded, with load errors only logged.
     */
    public final void logout() {
        PreferenceHelper.getInstance().put("login_password", "");
        PreferenceHelper.getInstance().put("login_userid", "");
        PreferenceHelper.getInstance().put("login_time", 0);
        SportApplication.logout();
        SportApplication.setThirdLogin(false);
        PushManager.stopWork(SportApplication.getInstance().getContext());
        try {
            SportUserDataManager.getInstance().loadUserData();
        } catch (ExecWithErrorCode e) {
            Logger.error(this.getClass().getSimpleName(), e, e.toString());
        }
    }

    final public static String getSavedAccount() {
        String account = PreferenceHelper.getInstance().getString("login_account", "");
        return account;
    }

    /**
     * Stores the login time in milliseconds and clears app_type, which only thirdLogin2 sets, then
     * marks the session as a non-third-party login and starts push work. The login methods and
     * register2 call it after setUser.
     */
    final public static void saveLoginInfo(String account, String password,
                                           String userId) {
        PreferenceHelper.getInstance().put("login_account", account);
        PreferenceHelper.getInstance().put("login_password", password);
        PreferenceHelper.getInstance().put("login_userid", userId);
        PreferenceHelper.getInstance().put("login_time",
                Calendar.getInstance().getTimeInMillis());
        PreferenceHelper.getInstance().put("app_type", "");
        SportApplication.setThirdLogin(false);
        PushManager.startWork(SportApplication.getInstance().getContext(),
                PushConstants.LOGIN_TYPE_API_KEY, PUSH_API_KEY);
    }

    /**
     * Only mobile (type "0") or email (type "1") accounts are accepted; mobile is checked first
     * here, the reverse of the login order. Returns true only when the server's isRegistered field
     * is exactly "0"; any other value, including null, gives false.
     */
    public static boolean isRegistered2(String account) throws Exception {
        IsRegisteredReq registeredReq = new IsRegisteredReq();
        registeredReq.account = account;
        if (InputValidator.isMobile(account)) {
            registeredReq.type = "0";
        } else if (InputValidator.isEmail(account)) {
            registeredReq.type = "1";
        } else {
            throw new ExecWithErrorCode("4", "account error");
        }

        return "0".equals(HttpProxy.getProxy(IUser.class).isRegistered(registeredReq).isRegistered);
    }

    /**
     * The password is always encoded and the verification code left null. An account that is
     * neither mobile nor email leaves both mobile and email unset.
     */
    public final User register2(String account, String password)
            throws Exception {
        RegisterReq registerReq = new RegisterReq();
        if (InputValidator.isMobile(account)) {
            registerReq.mobile = account;
        } else if (InputValidator.isEmail(account)) {
            registerReq.email = account;
        }

        registerReq.password = password;

        registerReq.verfCode = null;
        registerReq.password = PasswordEncoder
                .encode(registerReq.password);
        // extInfo is an inner-class instance bound to this request, with loginFlag "1" and
        // expireTime 43200.
        registerReq.extInfo = registerReq.new ExtRegister();
        registerReq.extInfo.loginFlag = "1";
        registerReq.extInfo.expireTime = 43200;
        // mergeOfflineInfo returns null when there is nothing to merge, keeping the original
        // request; otherwise it returns the same object with guest profile fields copied in.
        RegisterReq mergedReq = mergeOfflineInfo(registerReq);
        if (null != mergedReq) {
            registerReq = mergedReq;
        }
        // The returned user is inserted with saveUser, not the insert-or-update used by the login
        // methods.
        User user = HttpProxy.getProxy(IUser.class).register(registerReq);
        user.setLastLoginTime(DateUtils.getCurrentTime());
        userStore.saveUser(user);
        SportApplication.setUser(user);

        // The account saved for later logins is the mobile number when one was set, else the
        // email.
        String savedAccount = (InputValidator.isEmpty(registerReq.mobile) ? registerReq.email
                : registerReq.mobile);
        saveLoginInfo(savedAccount, registerReq.password, user.getUserID());
        // Registration saves local user data, where the login methods load it.
        SportUserDataManager.getInstance().saveUserData();
        DeviceBusiness.getInstance().refreshDevices();
        return user;
    }

    /**
     * Accepts an email as well as a mobile number despite the parameter name; the rejected value
     * is put into the error message.
     */
    public static void sendVerfCode2(String mobile) throws Exception {
        if (!InputValidator.isMobile(mobile) && !InputValidator.isEmail(mobile)) {
            throw new ExecWithErrorCode("4", "mobile(" + mobile + ") is invalid");
        }
        SendVerfCodeReq req = new SendVerfCodeReq();
        req.mobile = mobile;
        HttpProxy.getProxy(IUser.class).sendVerfCode(req);
    }

    /**
     * Unlike account login, this stores only login_userid and app_type, not account, password or
     * time. It sets the third-party flag to true and starts push work itself rather than through
     * saveLoginInfo, and it does not refresh devices.
     */
    public final User thirdLogin2(ThirdLoginReq thirdLoginReq)
            throws Exception {

        if (null == thirdLoginReq) {
            throw new ExecWithErrorCode("4", "thirdLoginReq is null");
        }

        User user = HttpProxy.getProxy(IUser.class).thirdLogin(thirdLoginReq);
        if (user == null) {
            return null;
        }

        // 最近一次登录时间
        user.setLastLoginTime(DateUtils.getCurrentTime());

        User exitUser = userStore.queryUser(user.getUserID());
        if (exitUser == null) {
            userStore.saveUser(user);
        } else {
            userStore.updateUser(user, false);
        }

        PreferenceHelper.getInstance().put("login_userid", user.userID);
        PreferenceHelper.getInstance().put("app_type", thirdLoginReq.appType);
        SportApplication.setUser(user);

        SportApplication.setThirdLogin(true);
        PushManager.startWork(SportApplication.getInstance().getContext(),
                PushConstants.LOGIN_TYPE_API_KEY, PUSH_API_KEY);
        try {
            SportUserDataManager.getInstance().loadUserData();
        } catch (ExecWithErrorCode e) {
            Logger.error(this.getClass().getSimpleName(), e, e.toString());
        }

        return user;
    }

    /**
     * Both passwords are encoded before sending. login_password is updated only after the server
     * call returns; if it throws, the stored value is unchanged.
     */
    public static void resetPassword2(String originPassword,
                                      String newPassword) throws Exception {
        if (InputValidator.isEmpty(originPassword)
                || InputValidator.isEmpty(newPassword)) {
            throw new ExecWithErrorCode("4", "Password(" + originPassword + ", " + newPassword + ") is invalid");
        }
        ResetPasswordReq resetPasswordReq = new ResetPasswordReq();
        resetPasswordReq.password = PasswordEncoder.encode(originPassword);
        resetPasswordReq.newPassword = PasswordEncoder.encode(newPassword);

        HttpProxy.getProxy(IUser.class).resetPassword(resetPasswordReq);

        PreferenceHelper.getInstance().put("login_password", resetPasswordReq.newPassword);
    }

    /**
     * Reads the cached binding list and returns its default unique ID only when
     * BleDeviceFilter.findDevice finds that device. With no cached list, or an unknown device, it
     * returns null.
     */
    public static String getDefaultDeviceUniqueId() {
        String defaultDeviceUniqueId = null;
        MyDeviceAppListResp resp = (MyDeviceAppListResp) PreferenceHelper.getInstance().getObject(
                "pref_bind_device_app_list");
        if (resp != null) {
            defaultDeviceUniqueId = resp.getDefaultUniqueId();
            if (BleDeviceFilter.findDevice(defaultDeviceUniqueId) == null)
                defaultDeviceUniqueId = null;
        }
        return defaultDeviceUniqueId;

    }

    /**
     * False when there is no cached list, an empty default type, or the type "0000"; true for any
     * other value.
     */
    public static boolean hasDefaultDeviceAppType() {
        MyDeviceAppListResp resp = (MyDeviceAppListResp) PreferenceHelper.getInstance().getObject(
                "pref_bind_device_app_list");
        if (resp == null || TextUtils.isEmpty(resp.defaultDeviceAppType)) {
            return false;
        }

        return !"0000".equals(resp.defaultDeviceAppType);
    }

    /**
     * True only when the cached default type is "000300011", the same value isWristbandType
     * accepts.
     */
    public static boolean isDefaultWristband() {
        MyDeviceAppListResp resp = (MyDeviceAppListResp) PreferenceHelper.getInstance().getObject(
                "pref_bind_device_app_list");
        if (resp == null || TextUtils.isEmpty(resp.defaultDeviceAppType)) {
            return false;
        }

        return "000300011".equals(resp.defaultDeviceAppType);
    }

    public static boolean isWristbandType(String deviceAppType) {
        return !TextUtils.isEmpty(deviceAppType)
                && "000300011".equals(deviceAppType);
    }

    /**
     * True only for the two type values "1001" and "1002"; empty or null gives false.
     */
    public static boolean isWatchType(String deviceAppType) {
        return !TextUtils.isEmpty(deviceAppType)
                && ("1001".equals(deviceAppType) || "1002"
                .equals(deviceAppType));
    }

    /**
     * Accepts only mobile or email accounts, with the same type codes and error as isRegistered2.
     */
    public static void forgetPassword2(String account) throws Exception {
        ForgetPasswordReq forgetPasswordReq = new ForgetPasswordReq();
        forgetPasswordReq.account = account;
        if (InputValidator.isMobile(account)) {
            forgetPasswordReq.type = "0";
        } else if (InputValidator.isEmail(account)) {
            forgetPasswordReq.type = "1";
        } else {
            throw new ExecWithErrorCode("4", "account error");
        }

        HttpProxy.getProxy(IUser.class).forgetPassword(forgetPasswordReq);
    }

    /**
     * Copies the guest profile into a registration request, but only when a guest record exists
     * and userinfo_has_offline is true. Text fields are copied when the local value is non-empty,
     * and height and weight when non-zero. For example, a local height of 170 replaces a request
     * height of 0, while a local weight of 0 keeps the request's weight.
     */
    public final RegisterReq mergeOfflineInfo(RegisterReq regReq)
            throws ExecWithErrorCode {
        User localUser = userStore.queryUser(null);
        if (null == localUser) {
            return null;
        }

        boolean hasOfflineInfo = PreferenceHelper.getInstance().getBoolean(
                "userinfo_has_offline", false);
        if (!hasOfflineInfo) {
            return null;
        }

        if (!TextUtils.isEmpty(localUser.sex)
                && !localUser.sex.equals(regReq.sex)) {
            regReq.sex = localUser.sex;
        }

        if ((!TextUtils.isEmpty(localUser.birthday))
                && !localUser.birthday.equals(regReq.birthday)) {
            regReq.birthday = localUser.birthday;
        }

        if (!TextUtils.isEmpty(localUser.nickName)
                && !localUser.nickName.equals(regReq.nickName)) {
            regReq.nickName = localUser.nickName;
        }

        UserHealthInfo localHealth = localUser.userHealthInfo;
        if (localHealth != null) {
            // A missing health object is created first so the height and weight copies below
            // cannot hit null.
            if (regReq.userHealthInfo == null) {
                regReq.userHealthInfo = new UserHealthInfo();
            }

            if (0.0f != localHealth.height
                    && localHealth.height != regReq.userHealthInfo.height) {
                regReq.userHealthInfo.height = localHealth.height;
            }

            if (0.0f != localHealth.weight
                    && localHealth.weight != regReq.userHealthInfo.weight) {
                regReq.userHealthInfo.weight = localHealth.weight;
            }
        }

        // The flag is cleared only after a merge, never on the early returns, so one offline
        // profile is merged at most once.
        PreferenceHelper.getInstance().put("userinfo_has_offline",
                false);

        return regReq;
    }

    public static void addFeedback2(FeedbackReq feedbackReq) throws Exception {
        HttpProxy.getProxy(IUser.class).addFeedback(feedbackReq);
    }

    /**
     * Never throws. On success, msgType 0 sends message (20, 9) and msgType 2 sends (22, 0); other
     * types send nothing.
     */
    public static void addUserComment(UserCmtReq req) {
        try {
            HttpProxy.getProxy(IUser.class).addUserCmt(req);

            if (req.msgType == 0) {
                MessageCenter.sendMessage(20, 9);
            } else if (req.msgType == 2) {
                MessageCenter.sendMessage(22, 0);
            }
        } catch (Exception e) {
            ExecWithErrorCode ee = null;
            // The error code is looked for on the exception itself or, failing that, on its direct
            // cause.
            if (e instanceof ExecWithErrorCode) {
                ee = (ExecWithErrorCode) e;
            } else if(e.getCause() != null && e.getCause() instanceof ExecWithErrorCode) {
                ee = (ExecWithErrorCode) e.getCause();
            }
            // Error code "4001000020" sends (20, 8). Separately, any failure with msgType 2 sends
            // (22, 7), whatever the code.
            if (ee != null && "4001000020".equals(ee.getErrorCode())) {
                MessageCenter.sendMessage(20, 8);
            }
            if (req.msgType == 2) {
                MessageCenter.sendMessage(22, 7);
            }
        }

    }

    /**
     * Overwrites req.startTime with the moment six days before now, formatted as yyyyMMddHHmmssSSS
     * in the default locale. A call at noon on the 10th sends noon on the 4th. Returns null if the
     * request fails.
     */
    public static UserCmdListResp getUserCmdList2(UserCmdListReq req) {
        UserCmdListResp resp = null;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.getDefault());
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DATE, -6);
        String startTime = sdf.format(cal.getTime());
        req.startTime = startTime;
        Logger.debug(TAG, "-- startTime=" + startTime);
        try {
            resp = HttpProxy.getProxy(IUser.class).getUserCmdList(req);
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
        return resp;
    }

    /**
     * Returns [height, weight] for the logged-in user, or for the guest record otherwise.
     */
    public static float[] getHeightAndWeight() {
        float[] values = new float[2];
        User user = null;
        if (SportApplication.isLoggedIn()) {
            user = SportApplication.getCurrentUser();
        } else {
            try {
                user = UserBusiness.getInstance().getUser(null);
            } catch (ExecWithErrorCode e) {
                user = null;
            }
        }

        if (user != null && user.getUserHealthInfo() != null) {
            values[0] = user.getUserHealthInfo().height;
            values[1] = user.getUserHealthInfo().weight;
        }

        // add default value
        if (values[0] == 0) {
            values[0] = 160;
        }
        // add default value
        if (values[1] == 0) {
            values[1] = 50;
        }
        return values;
    }

    /**
     * 获取用户设定的步长信息——仅包含步行和跑步
     */
    public static int[] getStepLengths() {
        // Index 0 holds the walking length and index 1 the running length; each stays 0 when its
        // key is missing, its value is not a number, or the value is not positive.
        int[] values = new int[2];
        User user = null;
        if (SportApplication.isLoggedIn()) {
            user = SportApplication.getCurrentUser();
        } else {
            try {
                user = UserBusiness.getInstance().getUser(null);
            } catch (ExecWithErrorCode e) {
                user = null;
            }
        }

        try {
            if (user != null && user.getUserConfig() != null) {
                UserConfig userConfig = user.getUserConfig();
                // Keys and values are parallel lists: a setting's value sits at the same index as
                // its key. A values list shorter than the keys list throws inside the inner try,
                // which resets that entry to 0.
                int index = userConfig.getKeys().indexOf(("WALK_STEP_LENGTH"));
                int stepLength;
                if (index >= 0) {
                    try {
                        stepLength = Integer.parseInt(userConfig.getValues().get(index));
                        if (stepLength > 0) {
                            values[0] = stepLength;
                        }
                    } catch (Exception e) {
                        values[0] = 0;
                    }
                }

                index = userConfig.getKeys().indexOf(("RUN_STEP_LENGTH"));
                if (index >= 0) {
                    try {
                        stepLength = Integer.parseInt(userConfig.getValues().get(index));
                        if (stepLength > 0) {
                            values[1] = stepLength;
                        }
                    } catch (Exception e) {
                        values[1] = 0;
                    }
                }
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
        return values;
    }

    /**
     * Priority is walking length, then running length, then the height-derived value, then 60. For
     * example, walk 0 and run 80 give 80; both 0 give the height-derived value.
     */
    public static int getStepLength() {
        int stepLength = UserBusiness.getStepLengthFromHeight();

        Logger.debug(TAG, "");

        int[] values = UserBusiness.getStepLengths();
        if (values[0] > 0) {
            stepLength = values[0];
        } else if (values[1] > 0) {
            stepLength = values[1];
        }

        if (stepLength <= 0) {
            stepLength = 60;
        }

        return stepLength;
    }

    /**
     * Uses the stored height, 160 when none is stored, truncates the result of
     * TrackerUtils.calcTargetHeartRate to int, and falls back to 60 when that is not positive.
     */
    public static int getStepLengthFromHeight() {
        float height = UserBusiness.getInstance().getHeightAndWeight()[0];
        int stepLength = (int) TrackerUtils.calcTargetHeartRate(height);
        if (stepLength <= 0) {
            stepLength = 60;
        }

        return stepLength;
    }

    /**
     * If reading the user fails, the error is logged and the application user is left unchanged.
     */
    public void refreshCurrentUser() {
        try {
            User localUser = getCurrentUser();
            SportApplication.setUser(localUser);
        } catch (ExecWithErrorCode e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * Measures whole years from the current user's stored birthday, parsed with the birthday
     * format, to the date given in the argument. Returns 25 when the argument is empty or any
     * lookup or parse fails, including when no current user is set.
     */
    public static int calculateAge(String birthday) {
        int age = 25;
        if (!TextUtils.isEmpty(birthday)) {
            try {
                // a single part is a date only, otherwise date and time
                int partCount = birthday.split(" ").length;
                User user = SportApplication.getCurrentUser();
                String ext = user.birthday;
                Date birthdate = DateUtils.getBirthdayFormat().parse(ext);
                Calendar cal = Calendar.getInstance();
                if (partCount == 1) {
                    cal.setTime(DateUtils.getDateFormat().parse(birthday));
                } else {
                    cal.setTime(DateUtils.getDateTimeFormat().parse(birthday));
                }
                Date now = cal.getTime();
                // Years are counted as 365 days of 86,400 seconds, so 31,536,000 seconds each, and
                // integer division truncates. A gap of 10,000 days is 864,000,000 seconds, giving
                // 27. An argument earlier than the birthday gives a negative or zero age.
                age = (int) (((now.getTime() - birthdate.getTime()) / 1000) / (60 * 60 * 24 * 365));
            } catch (Exception e) {
                Logger.error(TAG, e);
            }
        }

        return age;
    }

    /**
     * True only when the WeChat client is installed and supports the API; otherwise the failure is
     * logged and false returned.
     */
    public static boolean isWeChatAvailable(IWXAPI api) {
        boolean ret = true;
        if (!api.isWXAppInstalled() || !api.isWXAppSupportAPI()) {
            ret = false;
        }

        if (!ret) {
            Logger.debug(TAG, "can not found WX client");
        }

        return ret;
    }
}
