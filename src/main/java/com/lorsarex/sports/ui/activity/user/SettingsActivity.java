package com.lorsarex.sports.ui.activity.user;

import android.os.Bundle;
import android.widget.TextView;

import com.lorsarex.sports.R;

import unnamed.SettingsLogoutClickListener;
import unnamed.SettingsCloseListener;
import unnamed.SportsBaseActivity;

/**
 * 设置(旧版页面): 注销账号
 */
public class SettingsActivity extends SportsBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        findViewById(R.id.btn_title_back).setOnClickListener(new SettingsCloseListener(this));
        ((TextView) findViewById(R.id.txt_title)).setText(R.string.settings);
        findViewById(R.id.btn_settings_logout).setOnClickListener(new SettingsLogoutClickListener(this));
    }

    /**
     * 注销: 录制运动或手环同步时先确认
     */
    public static void handleClick(SettingsActivity activity) {
        activity.confirmLogout();
    }
}
