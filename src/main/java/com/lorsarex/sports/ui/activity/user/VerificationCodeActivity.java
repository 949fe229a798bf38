package com.lorsarex.sports.ui.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lorsarex.sports.R;
import com.lorsarex.sports.ui.activity.information.FaceCityInfoActivity;
import com.lorsarex.sports.widget.dialog.CustomAlertDialogLight;

import java.util.Timer;
import java.util.TimerTask;

import unnamed.BindPhoneTask;
import unnamed.CountdownTask;
import unnamed.KeyboardLayoutListener;
import unnamed.MessageCenter;
import unnamed.OpenAccountSettingsListener;
import unnamed.OpenLoginPageListener;
import unnamed.OpenPasswordFromRegisterListener;
import unnamed.OpenPasswordSettingsListener;
import unnamed.RegisterTask;
import unnamed.ResendCodeTask;
import unnamed.SportsBaseActivity;
import unnamed.ToastUtil;
import unnamed.VerificationCodeCloseListener;
import unnamed.VerificationCodeHandler;

/**
 * 输入验证码: 注册(INTENT_TYPE_REGISTER, 或手机号注册 FROM_REGISTER), 或 "账号与安全" 中
 * 绑定手机号(INTENT_TYPE_SETTINGS_ACCOUNT). 账号取自 INTENT_EXTRA_ACCOUNT 或 FROM_REGISTER_NUMBER,
 * 密码取自 INTENT_EXTRA_PASSWORD(没有时注册使用默认密码).
 * 重新发送验证码前倒计时60秒.
 */
public class VerificationCodeActivity extends SportsBaseActivity implements View.OnClickListener {

    private static final int COUNTDOWN_SECONDS = 60;

    /** 后台任务结果 */
    public Handler handler = new VerificationCodeHandler(this);

    private View rootLayout;
    private View headerLayout;
    private View codeInputLayout;
    private EditText codeEdit;
    private Button resendButton;

    private Timer timer;
    private TimerTask timerTask;
    private int seconds = COUNTDOWN_SECONDS;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verification_code);

        rootLayout = findViewById(R.id.layout_verification_code_root);
        headerLayout = findViewById(R.id.layout_verification_code_header);
        codeInputLayout = findViewById(R.id.layout_verification_code_input);
        findViewById(R.id.btn_title_back).setOnClickListener(new VerificationCodeCloseListener(this));
        ((TextView) findViewById(R.id.txt_title)).setText(R.string.verification_code_title);
        ((TextView) findViewById(R.id.txt_verification_code_account))
                .setText(getString(R.string.verification_code_sent_to, getAccount(this)));
        codeEdit = (EditText) findViewById(R.id.edit_verification_code);
        resendButton = (Button) findViewById(R.id.btn_verification_code_resend);
        resendButton.setOnClickListener(this);
        findViewById(R.id.btn_verification_code_submit).setOnClickListener(this);

        rootLayout.getViewTreeObserver().addOnGlobalLayoutListener(new KeyboardLayoutListener(this));
        startCountdown();
    }

    @Override
    protected void onDestroy() {
        stopCountdown();
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_verification_code_submit:
                if (TextUtils.isEmpty(getVerificationCode(this))) {
                    ToastUtil.show(this, R.string.error_verfcode);
                    return;
                }
                hideSoftInput();
                showLoadingDialog(false, null);
                if ("INTENT_TYPE_SETTINGS_ACCOUNT".equals(getIntent().getType())) {
                    runInNewThread(new BindPhoneTask(this));
                } else {
                    runInNewThread(new RegisterTask(this));
                }
                break;
            case R.id.btn_verification_code_resend:
                showLoadingDialog(false, null);
                runInNewThread(new ResendCodeTask(this));
                startCountdown();
                break;
            default:
                break;
        }
    }

    private void startCountdown() {
        stopCountdown();
        seconds = COUNTDOWN_SECONDS;
        resendButton.setEnabled(false);
        resendButton.setText(R.string.verification_code_wait);
        timer = new Timer();
        timerTask = new CountdownTask(this);
        timer.schedule(timerTask, 1000L, 1000L);
    }

    private void stopCountdown() {
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    public final void dismissProgress() {
        dismissLoadingDialog();
    }

    /**
     * 注册成功: 关闭登录页面(事件56/21)
     */
    public final void onRegisterSuccess() {
        MessageCenter.post(56, 21);
    }

    public static String getAccount(VerificationCodeActivity activity) {
        String account = activity.getIntent().getStringExtra("INTENT_EXTRA_ACCOUNT");
        if (TextUtils.isEmpty(account)) {
            account = activity.getIntent().getStringExtra("FROM_REGISTER_NUMBER");
        }
        return account;
    }

    public static String getVerificationCode(VerificationCodeActivity activity) {
        return activity.codeEdit.getText().toString().trim();
    }

    public static Handler getHandler(VerificationCodeActivity activity) {
        return activity.handler;
    }

    public static Timer getTimer(VerificationCodeActivity activity) {
        return activity.timer;
    }

    public static void clearTimer(VerificationCodeActivity activity) {
        activity.timer = null;
    }

    public static TimerTask getTimerTask(VerificationCodeActivity activity) {
        return activity.timerTask;
    }

    public static void clearTimerTask(VerificationCodeActivity activity) {
        activity.timerTask = null;
    }

    /** 倒计时结束: 可以重新发送 */
    public static void resetCountdown(VerificationCodeActivity activity) {
        activity.seconds = COUNTDOWN_SECONDS;
        activity.resendButton.setEnabled(true);
        activity.resendButton.setText(R.string.verification_code_resend);
    }

    /** 倒计时减一秒(在计时线程调用) */
    public static synchronized void decreaseSeconds(VerificationCodeActivity activity) {
        activity.seconds--;
    }

    public static int getSeconds(VerificationCodeActivity activity) {
        return activity.seconds;
    }

    public static View getRootLayout(VerificationCodeActivity activity) {
        return activity.rootLayout;
    }

    public static View getHeaderLayout(VerificationCodeActivity activity) {
        return activity.headerLayout;
    }

    public static View getCodeInputLayout(VerificationCodeActivity activity) {
        return activity.codeInputLayout;
    }

    /** 去登录页前: 停止倒计时, 收起键盘 */
    public static void prepareLogin(VerificationCodeActivity activity) {
        activity.stopCountdown();
        activity.hideSoftInput();
    }

    /**
     * 账号已存在: 去登录或取消
     */
    public static void showAccountExistsDialog(VerificationCodeActivity activity) {
        if (activity.isFinishing()) {
            return;
        }
        CustomAlertDialogLight dialog = new CustomAlertDialogLight(activity,
                CustomAlertDialogLight.DialogButtonNumber.TWO);
        dialog.setTitleRes(R.string.dialog_alert_title);
        dialog.setMessageRes(R.string.verification_code_account_exists);
        dialog.setFirstButton(R.string.confirm, new OpenLoginPageListener(activity, dialog));
        dialog.setThirdButton(R.string.cancel, null);
        dialog.show();
    }

    /**
     * 使用了默认密码123456: 提示修改密码
     */
    public static void showDefaultPasswordDialog(final VerificationCodeActivity activity) {
        if (activity.isFinishing()) {
            return;
        }
        final CustomAlertDialogLight dialog = new CustomAlertDialogLight(activity,
                CustomAlertDialogLight.DialogButtonNumber.TWO);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.setTitleRes(R.string.dialog_alert_title);
        dialog.setMessageRes(R.string.verification_code_default_password);
        if ("INTENT_TYPE_SETTINGS_ACCOUNT".equals(activity.getIntent().getType())) {
            dialog.setFirstButton(R.string.verification_code_modify_password, new OpenPasswordSettingsListener(activity, dialog));
            dialog.setThirdButton(R.string.verification_code_later, new OpenAccountSettingsListener(activity, dialog));
        } else {
            dialog.setFirstButton(R.string.verification_code_modify_password, new OpenPasswordFromRegisterListener(activity, dialog));
            // 以后再改: 继续完善个人资料
            dialog.setThirdButton(R.string.verification_code_later, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    activity.onRegisterSuccess();
                    activity.startActivity(new Intent(activity, FaceCityInfoActivity.class));
                    activity.finish();
                }
            });
        }
        dialog.show();
    }
}
