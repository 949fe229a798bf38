package com.lorsarex.sports.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lorsarex.sports.R;
import com.lorsarex.sports.model.user.User;
import com.lorsarex.sports.ui.activity.user.VerificationPhoneActivity;
import com.lorsarex.sports.widget.dialog.CustomAlertDialogLight;
import com.lorsarex.sports.wxapi.WXEntryActivity;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import unnamed.InputValidator;
import unnamed.EmailRegisterConfirmListener;
import unnamed.ForgetPasswordRunnable;
import unnamed.LoginResultHandler;
import unnamed.LoginRunnable;
import unnamed.MessageCenter;
import unnamed.NetworkUtils;
import unnamed.PasswordLoginRunnable;
import unnamed.PreferenceHelper;
import unnamed.RegisterDialogConfirmListener;
import unnamed.SportUserDataManager;
import unnamed.SportsBaseActivity;
import unnamed.SyncBusiness;
import unnamed.ToastUtil;
import unnamed.UserBusiness;
import com.lorsarex.sports.common.ExecWithErrorCode;

/**
 * 登录/快速注册页面
 * <p>
 * 同一组输入框(账号、密码)有两种状态: 注册(手机号直接注册, 邮箱需验证码)与登录.
 * 结果通过 LoginResultHandler (事件56) 回到本页面.
 */
public class LoginPageActivity extends SportsBaseActivity implements View.OnClickListener {

    /**
     * 页面显示状态, 下标即 getScrollTargets() 中的目标
     */
    public enum ViewState {
        REGISTER_SHOWING,
        LOGIN_SHOWING
    }

    /** 各状态对应的滚动目标: [0] 注册, [1] 登录 */
    private static final int[] SCROLL_TARGETS = {ViewState.REGISTER_SHOWING.ordinal(), ViewState.LOGIN_SHOWING.ordinal()};

    /** 登录结果处理 */
    public Handler handler = new LoginResultHandler(this);

    /** 账号已注册(注册流程中的检查结果) */
    public boolean loginInProgress;

    /** 找回密码的输入对话框 */
    public CustomAlertDialogLight dialog;

    private EditText usernameEdit;
    private EditText passwordEdit;
    private TextView titleText;
    private Button submitButton;
    private TextView switchModeText;
    private TextView forgetPasswordText;

    private ViewState viewState = ViewState.LOGIN_SHOWING;

    /** 是否允许返回(三方登录没有昵称时不允许) */
    private boolean allowBack = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_page);

        titleText = (TextView) findViewById(R.id.txt_login_title);
        usernameEdit = (EditText) findViewById(R.id.edit_login_account);
        passwordEdit = (EditText) findViewById(R.id.edit_login_password);
        submitButton = (Button) findViewById(R.id.btn_login_submit);
        switchModeText = (TextView) findViewById(R.id.txt_login_switch_mode);
        forgetPasswordText = (TextView) findViewById(R.id.txt_login_forget_password);

        submitButton.setOnClickListener(this);
        switchModeText.setOnClickListener(this);
        forgetPasswordText.setOnClickListener(this);
        findViewById(R.id.txt_login_register_phone).setOnClickListener(this);
        findViewById(R.id.btn_login_wechat).setOnClickListener(this);
        findViewById(R.id.txt_login_skip).setOnClickListener(this);

        Intent intent = getIntent();
        String initUserName = intent.getStringExtra("init_user_name");
        if (TextUtils.isEmpty(initUserName)) {
            PreferenceHelper.getInstance();
            initUserName = PreferenceHelper.getString("login_account", "");
        }
        usernameEdit.setText(initUserName);
        Object initViewType = intent.getSerializableExtra("init_view_type");
        if (initViewType instanceof ViewState) {
            viewState = (ViewState) initViewType;
        }
        scrollControl(viewState.ordinal());

        MessageCenter.register(56, handler);
    }

    @Override
    protected void onDestroy() {
        MessageCenter.unregister(56, handler);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        if (!allowBack) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_login_submit:
                hideSoftInput();
                if (viewState == ViewState.LOGIN_SHOWING) {
                    runInNewThread(new PasswordLoginRunnable(this));
                } else {
                    runInNewThread(new LoginRunnable(this));
                }
                break;
            case R.id.txt_login_switch_mode:
                scrollControl(viewState == ViewState.LOGIN_SHOWING
                        ? SCROLL_TARGETS[0] : SCROLL_TARGETS[1]);
                break;
            case R.id.txt_login_forget_password:
                showForgetPasswordDialog();
                break;
            case R.id.txt_login_register_phone:
                startActivity(new Intent(this, VerificationPhoneActivity.class));
                break;
            case R.id.btn_login_wechat:
                loginWithWeChat();
                break;
            case R.id.txt_login_skip:
                // 不登录, 以游客身份使用
                if (shouldOpenHome(this)) {
                    startActivity(new Intent(this, HomeActivity.class));
                }
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * 切换显示注册或登录状态
     *
     * @param target getScrollTargets() 中的目标
     */
    public void scrollControl(int target) {
        viewState = ViewState.values()[target];
        if (viewState == ViewState.LOGIN_SHOWING) {
            titleText.setText(R.string.login_title);
            submitButton.setText(R.string.login_submit);
            switchModeText.setText(R.string.login_switch_to_register);
            forgetPasswordText.setVisibility(View.VISIBLE);
        } else {
            titleText.setText(R.string.register_title);
            submitButton.setText(R.string.register_submit);
            switchModeText.setText(R.string.login_switch_to_login);
            forgetPasswordText.setVisibility(View.GONE);
        }
    }

    public static int[] getScrollTargets() {
        return SCROLL_TARGETS;
    }

    /**
     * 检查输入(在后台线程调用, 提示经由handler显示)
     */
    public boolean checkInput(String userName, String password, boolean showToast) {
        if (TextUtils.isEmpty(userName)) {
            if (showToast) {
                sendMessage(1, getString(R.string.login_account_empty));
            }
            return false;
        }
        if (!InputValidator.isEmail(userName) && !InputValidator.isMobile(userName)) {
            if (showToast) {
                sendMessage(17, null);
            }
            return false;
        }
        if (TextUtils.isEmpty(password)) {
            if (showToast) {
                sendMessage(2, getString(R.string.login_password_empty));
            }
            return false;
        }
        if (!NetworkUtils.isValidPassword(password)) {
            if (showToast) {
                sendMessage(3, getString(R.string.login_password_length));
            }
            return false;
        }
        return true;
    }

    public final void sendMessage(int what, Object obj) {
        handler.sendMessage(handler.obtainMessage(what, obj));
    }

    public void dismissProgress() {
        dismissLoadingDialog();
    }

    /**
     * 登录完成(页面已关闭): 把游客期间的数据上传到刚登录的账号
     */
    public void onLoginFinished() {
        SyncBusiness.getInstance().syncUploadDataAsync(false);
    }

    public static EditText getUsernameEdit(LoginPageActivity activity) {
        return activity.usernameEdit;
    }

    public static EditText getPasswordEdit(LoginPageActivity activity) {
        return activity.passwordEdit;
    }

    /**
     * 登录成功后是否打开首页(从其它页面提示登录时为false, 登录后只关闭本页)
     */
    public static boolean shouldOpenHome(LoginPageActivity activity) {
        return activity.getIntent().getBooleanExtra("INTENT_EXTRA_SUCCESS_TO_HOME", true);
    }

    public static void setAllowBack(LoginPageActivity activity, boolean allowBack) {
        activity.allowBack = allowBack;
    }

    /**
     * 注册成功后的登录处理(账号信息已由注册保存): 游客资料已合并, 载入新用户的数据
     */
    public static void saveUserAndLogin(LoginPageActivity activity, User user) {
        PreferenceHelper.getInstance();
        PreferenceHelper.putBoolean("userinfo_has_offline", false);
        try {
            SportUserDataManager.getInstance().loadUserData();
        } catch (ExecWithErrorCode e) {
            unnamed.Logger.logException("LoginPageActivity", e);
        }
    }

    /**
     * 根据注册检查的结果弹出对话框
     *
     * @param code 11 邮箱未注册(发送验证码注册), 12/14 邮箱/手机已注册(去登录), 18 账号未注册(去注册)
     */
    public static void showDialogForCode(final LoginPageActivity activity, int code) {
        if (activity.isFinishing()) {
            return;
        }
        final CustomAlertDialogLight alert = new CustomAlertDialogLight(activity,
                CustomAlertDialogLight.DialogButtonNumber.TWO);
        alert.setTitleRes(R.string.dialog_alert_title);
        switch (code) {
            case 11:
                alert.setMessageRes(R.string.register_email_send_code);
                alert.setFirstButton(R.string.confirm, new EmailRegisterConfirmListener(activity, alert));
                break;
            case 12:
                alert.setMessageRes(R.string.register_email_registered);
                alert.setFirstButton(R.string.confirm, new RegisterDialogConfirmListener(activity, alert));
                break;
            case 14:
                alert.setMessageRes(R.string.register_mobile_registered);
                alert.setFirstButton(R.string.confirm, new RegisterDialogConfirmListener(activity, alert));
                break;
            default:
                alert.setMessageRes(R.string.login_account_not_registered);
                alert.setFirstButton(R.string.confirm, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alert.dismiss();
                        activity.scrollControl(getScrollTargets()[0]);
                    }
                });
                break;
        }
        alert.setThirdButton(R.string.cancel, null);
        alert.show();
    }

    /**
     * 找回密码: 输入账号后由服务器发送重置信息
     */
    private void showForgetPasswordDialog() {
        dialog = new CustomAlertDialogLight(this, CustomAlertDialogLight.DialogButtonNumber.TWO);
        dialog.setTitleRes(R.string.login_forget_password);
        dialog.setMessageRes(R.string.login_forget_password_tips);
        dialog.setInput(getString(R.string.login_account_hint), usernameEdit.getText().toString().trim());
        dialog.setFirstButton(R.string.confirm, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoadingDialog(false, null);
                runInNewThread(new ForgetPasswordRunnable(LoginPageActivity.this));
            }
        });
        dialog.setThirdButton(R.string.cancel, null);
        dialog.show();
    }

    /**
     * 微信登录: 授权码由 WXEntryActivity 经事件56/20送回
     */
    private void loginWithWeChat() {
        IWXAPI api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
        if (!UserBusiness.isWeChatAvailable(api)) {
            ToastUtil.showRes(this, R.string.login_wechat_not_installed);
            return;
        }
        api.registerApp("YOUR_WECHAT_APP_ID");
        WXEntryActivity.state = WXEntryActivity.WX_STATE.WX_LOGIN;
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "sports_wx_login";
        api.sendReq(req);
    }
}
