package com.lorsarex.sports.ui.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lorsarex.sports.R;
import com.lorsarex.sports.ui.activity.information.FaceCityInfoActivity;

import unnamed.MessageCenter;
import unnamed.PasswordChangeHandler;
import unnamed.PasswordChangeTask;
import unnamed.PasswordCloseListener;
import unnamed.SportsBaseActivity;

/**
 * 修改密码. Intent参数: INTENT_EXTRA_OLD_PASSWORD 已知的旧密码(默认密码123456),
 * FROM_REGISTER 来自注册(改完后继续完善个人资料), FROM_REGISTER_NUMBER 注册的手机号.
 */
public class SettingsAccountPasswordActivity extends SportsBaseActivity {

    public EditText oldPasswordEdit;
    public EditText newPasswordEdit;
    public EditText confirmPasswordEdit;

    /** 修改结果: 0 成功, 1 失败(obj为文字) */
    public Handler handler = new PasswordChangeHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings_account_password);
        findViewById(R.id.btn_title_back).setOnClickListener(new PasswordCloseListener(this));
        ((TextView) findViewById(R.id.txt_title)).setText(R.string.settings_account_password);
        TextView save = (TextView) findViewById(R.id.txt_title_right);
        save.setText(R.string.save);
        save.setVisibility(View.VISIBLE);
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSoftInput();
                showLoadingDialog(false, getString(R.string.save_settings_waiting));
                runInNewThread(new PasswordChangeTask(SettingsAccountPasswordActivity.this));
            }
        });

        oldPasswordEdit = (EditText) findViewById(R.id.edit_password_old);
        newPasswordEdit = (EditText) findViewById(R.id.edit_password_new);
        confirmPasswordEdit = (EditText) findViewById(R.id.edit_password_confirm);

        String oldPassword = getIntent().getStringExtra("INTENT_EXTRA_OLD_PASSWORD");
        if (!TextUtils.isEmpty(oldPassword)) {
            // 已知的默认密码: 不用再输入
            oldPasswordEdit.setText(oldPassword);
            oldPasswordEdit.setVisibility(View.GONE);
        }
    }

    /** 出错(在后台线程调用) */
    public final void sendError(String text) {
        handler.sendMessage(handler.obtainMessage(1, text));
    }

    public final void dismissProgress() {
        dismissLoadingDialog();
    }

    /**
     * 密码已修改: 来自注册时关闭登录页面, 继续完善个人资料
     */
    public static void onPasswordChanged(SettingsAccountPasswordActivity activity) {
        if (activity.getIntent().getBooleanExtra("FROM_REGISTER", false)) {
            MessageCenter.post(56, 21);
            activity.startActivity(new Intent(activity, FaceCityInfoActivity.class));
        }
    }
}
