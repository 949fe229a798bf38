package com.lorsarex.sports.ui.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lorsarex.sports.R;
import com.lorsarex.sports.SportApplication;
import com.lorsarex.sports.common.ExecWithErrorCode;
import com.lorsarex.sports.model.user.User;
import com.lorsarex.sports.widget.dialog.CustomAlertDialogLight;

import unnamed.DotTypeHelper;
import unnamed.Logger;
import unnamed.MessageCenter;
import unnamed.PhoneVerificationDialogListener;
import unnamed.SettingsAccountActionListener;
import unnamed.SettingsAccountCloseListener;
import unnamed.SettingsAccountHandler;
import unnamed.SportUserDataManager;
import unnamed.SportsBaseActivity;

/**
 * 账号与安全: 手机号(绑定/更换)、邮箱、修改密码
 * <p>
 * 事件5: 0 账号信息已更新(刷新列表), 1 密码已修改(关闭页面).
 */
public class SettingsAccountActivity extends SportsBaseActivity {

    /** 账号信息的业务类型(红点: 手机号未验证) */
    private static final int BUSINESS_TYPE_ACCOUNT = 4;

    private static final int ROW_MOBILE = 0;
    private static final int ROW_EMAIL = 1;

    /** 账号信息列表 */
    public BaseAdapter adapter;

    private final Handler handler = new SettingsAccountHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings_account);
        findViewById(R.id.btn_title_back).setOnClickListener(new SettingsAccountCloseListener(this));
        ((TextView) findViewById(R.id.txt_title)).setText(R.string.settings_account);

        adapter = new AccountAdapter(this);
        ((ListView) findViewById(R.id.list_settings_account)).setAdapter(adapter);
        MessageCenter.register(5, handler);
    }

    @Override
    protected void onDestroy() {
        MessageCenter.unregister(5, handler);
        super.onDestroy();
    }

    /**
     * 绑定或更换手机号: 确认后进入手机号验证页面
     */
    public static void handleAccountAction(SettingsAccountActivity activity) {
        User user = SportApplication.getCurrentUser();
        boolean hasMobile = user != null && !TextUtils.isEmpty(user.mobile);
        // 看过之后去掉 "手机号未验证" 的红点
        try {
            SportUserDataManager.getInstance().deleteDataByType(BUSINESS_TYPE_ACCOUNT);
        } catch (ExecWithErrorCode e) {
            Logger.logException("SettingsAccountActivity", e);
        }
        CustomAlertDialogLight dialog = new CustomAlertDialogLight(activity,
                CustomAlertDialogLight.DialogButtonNumber.TWO);
        dialog.setTitleRes(R.string.dialog_alert_title);
        dialog.setMessageRes(hasMobile ? R.string.settings_account_change_phone_msg
                : R.string.settings_account_bind_phone_msg);
        dialog.setFirstButton(R.string.confirm, new PhoneVerificationDialogListener(activity, dialog));
        dialog.setThirdButton(R.string.cancel, null);
        dialog.show();
    }

    /**
     * 账号信息的各行
     */
    private static final class AccountAdapter extends BaseAdapter {

        private final SettingsAccountActivity activity;

        AccountAdapter(SettingsAccountActivity activity) {
            this.activity = activity;
        }

        @Override
        public int getCount() {
            return 3;
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(activity).inflate(R.layout.item_settings_account, parent, false);
            }
            TextView title = (TextView) convertView.findViewById(R.id.txt_account_item_title);
            TextView value = (TextView) convertView.findViewById(R.id.txt_account_item_value);
            View dot = convertView.findViewById(R.id.img_account_item_dot);
            dot.setVisibility(View.GONE);
            User user = SportApplication.getCurrentUser();
            switch (position) {
                case ROW_MOBILE:
                    title.setText(R.string.settings_account_mobile);
                    if (user != null && !TextUtils.isEmpty(user.mobile)) {
                        value.setText(user.mobile);
                    } else {
                        value.setText(R.string.settings_account_not_bound);
                    }
                    DotTypeHelper.setDotVisibility(BUSINESS_TYPE_ACCOUNT, dot);
                    convertView.setOnClickListener(new SettingsAccountActionListener(activity));
                    break;
                case ROW_EMAIL:
                    title.setText(R.string.settings_account_email);
                    value.setText(user != null && !TextUtils.isEmpty(user.email) ? user.email : "");
                    convertView.setOnClickListener(null);
                    break;
                default:
                    title.setText(R.string.settings_account_password);
                    value.setText("");
                    convertView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            activity.startActivity(new Intent(activity, SettingsAccountPasswordActivity.class));
                        }
                    });
                    break;
            }
            return convertView;
        }
    }
}
