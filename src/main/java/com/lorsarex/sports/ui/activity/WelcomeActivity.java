package com.lorsarex.sports.ui.activity;

import android.os.Bundle;

import com.lorsarex.sports.R;
import com.lorsarex.sports.SportApplication;
import com.lorsarex.sports.common.ExecWithErrorCode;

import unnamed.Logger;
import unnamed.SportsBaseActivity;
import unnamed.UserBusiness;
import unnamed.WelcomeLaunchTask;

/**
 * 欢迎页(启动页): 显示至少2秒, 已登录进入首页, 否则进入登录页
 */
public class WelcomeActivity extends SportsBaseActivity {

    private static final String TAG = WelcomeActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        new WelcomeLaunchTask(this, (byte) 0).execute();
    }

    /**
     * 判断是否已登录(在后台线程执行): 内存中没有登录用户时从本地恢复上次登录的用户
     *
     * @return 0=已登录(进入首页), 1=未登录(进入登录页)
     */
    public static int checkLogin(WelcomeActivity activity) {
        if (!SportApplication.isLoggedIn()) {
            try {
                UserBusiness.getInstance().restoreLocalUser();
            } catch (ExecWithErrorCode e) {
                Logger.logException(TAG, e);
            }
        }
        return SportApplication.isLoggedIn() ? 0 : 1;
    }
}
