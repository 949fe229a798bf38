package com.lorsarex.sports.ui.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lorsarex.sports.R;
import com.lorsarex.sports.ui.activity.LoginPageActivity;
import com.lorsarex.sports.ui.activity.LoginPageActivity_;
import com.lorsarex.sports.widget.dialog.CustomAlertDialogLight;

import unnamed.ConfirmResendCodeListener;
import unnamed.ConfirmSendCodeListener;
import unnamed.MessageCenter;
import unnamed.PhoneCloseListener;
import unnamed.PhoneVerificationHandler;
import unnamed.SendCodeClickListener;
import unnamed.SportsBaseActivity;
import unnamed.ToastUtil;

/**
 * 输入手机号并获取验证码: 用于手机号注册, 以及 "账号与安全" 中绑定/更换手机号
 * (Intent类型 INTENT_TYPE_SETTINGS_ACCOUNT / INTENT_TYPE_SETTINGS_ACCOUNT_CHANGEPHONE).
 * <p>
 * 后台任务的结果(PhoneVerificationHandler): 0 验证码已发送, 1 出错(obj为文字), 2 手机号无效,
 * 3 手机号已注册/已绑定, 4 确认发送验证码, 6 发送失败.
 */
public class VerificationPhoneActivity extends SportsBaseActivity {

    /** 手机号输入框 */
    public EditText accountEdit;

    /** 后台任务结果 */
    public Handler handler = new PhoneVerificationHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verification_phone);

        findViewById(R.id.btn_title_back).setOnClickListener(new PhoneCloseListener(this));
        TextView title = (TextView) findViewById(R.id.txt_title);
        if (isSettingsAccount()) {
            title.setText(R.string.verification_phone_bind_title);
        } else {
            title.setText(R.string.verification_phone_register_title);
        }
        accountEdit = (EditText) findViewById(R.id.edit_verification_phone);
        findViewById(R.id.btn_verification_send_code).setOnClickListener(new SendCodeClickListener(this));
    }

    /** 是否来自 "账号与安全"(绑定/更换手机号) */
    public final boolean isSettingsAccount() {
        String type = getIntent().getType();
        return "INTENT_TYPE_SETTINGS_ACCOUNT".equals(type)
                || "INTENT_TYPE_SETTINGS_ACCOUNT_CHANGEPHONE".equals(type);
    }

    public final void showProgress(boolean cancelable, String text) {
        showLoadingDialog(cancelable, text);
    }

    public final void dismissProgress() {
        dismissLoadingDialog();
    }

    public final void runInBackground(Runnable runnable) {
        runInNewThread(runnable);
    }

    public final void hideSoftKeyboard() {
        hideSoftInput();
    }

    public static String getPhoneNumber(VerificationPhoneActivity activity) {
        return activity.accountEdit.getText().toString().trim();
    }

    /**
     * 处理其它结果码
     */
    public static void handleResult(final VerificationPhoneActivity activity, int what, final String account) {
        if (activity.isFinishing()) {
            return;
        }
        switch (what) {
            case 2:
                ToastUtil.show(activity, R.string.verification_phone_invalid);
                break;
            case 3: {
                final CustomAlertDialogLight dialog = new CustomAlertDialogLight(activity,
                        CustomAlertDialogLight.DialogButtonNumber.TWO);
                dialog.setTitleRes(R.string.dialog_alert_title);
                if (activity.isSettingsAccount()) {
                    dialog.setMessageRes(R.string.verification_phone_already_bound);
                    dialog.setFirstButton(R.string.confirm, null);
                } else {
                    // 已注册: 去登录
                    dialog.setMessageRes(R.string.register_mobile_registered);
                    dialog.setFirstButton(R.string.confirm, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            MessageCenter.post(56, 21);
                            Intent intent = new Intent(activity, LoginPageActivity_.class);
                            intent.putExtra("init_view_type", LoginPageActivity.ViewState.LOGIN_SHOWING);
                            intent.putExtra("init_user_name", account);
                            activity.startActivity(intent);
                            activity.finish();
                        }
                    });
                    dialog.setThirdButton(R.string.cancel, null);
                }
                dialog.show();
                break;
            }
            case 4: {
                CustomAlertDialogLight dialog = new CustomAlertDialogLight(activity,
                        CustomAlertDialogLight.DialogButtonNumber.TWO);
                dialog.setTitleRes(R.string.verification_phone_confirm_title);
                dialog.setMessageText(activity.getString(R.string.verification_phone_confirm_msg, account));
                dialog.setFirstButton(R.string.confirm, new ConfirmSendCodeListener(activity, dialog));
                dialog.setThirdButton(R.string.cancel, null);
                dialog.show();
                break;
            }
            case 6: {
                // 发送失败, 询问是否重新发送
                CustomAlertDialogLight dialog = new CustomAlertDialogLight(activity,
                        CustomAlertDialogLight.DialogButtonNumber.TWO);
                dialog.setTitleRes(R.string.dialog_alert_title);
                dialog.setMessageRes(R.string.register_verify_btn_phone_now_fail);
                dialog.setFirstButton(R.string.verification_code_resend, new ConfirmResendCodeListener(activity, dialog));
                dialog.setThirdButton(R.string.cancel, null);
                dialog.show();
                break;
            }
            default:
                break;
        }
    }
}
