package com.lorsarex.sports.ui.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;

import com.baidu.mobstat.StatService;
import com.lorsarex.sports.SportApplication;
import com.lorsarex.sports.common.ExecWithErrorCode;
import com.lorsarex.sports.utils.AppForegroundStateManager;

import unnamed.LoadingDialog;
import unnamed.Logger;
import unnamed.UserBusiness;

/**
 * 含有Fragment的页面的基类, 与 SportsBaseActivity 相同的生命周期处理
 */
public class SportsBaseFragmentActivity extends FragmentActivity {

    /**
     * 加载对话框
     */
    public LoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        AppForegroundStateManager.getInstance().onActivityVisible(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatService.onResume(this);
        // 未登录时从本地恢复用户
        if (!SportApplication.isLoggedIn()) {
            try {
                UserBusiness.getInstance().restoreLocalUser();
            } catch (ExecWithErrorCode exception) {
                Logger.e("SportsBaseFragmentActivity", Log.getStackTraceString(exception));
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPause(this);
    }

    @Override
    protected void onStop() {
        AppForegroundStateManager.getInstance().onActivityNotVisible(this);
        super.onStop();
    }

    @Override
    public void finish() {
        dismissLoadingDialog();
        super.finish();
    }

    /**
     * 展示加载对话框(可取消)
     *
     * @param statusText 状态文字
     */
    public final void showLoadingDialog(String statusText) {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this, statusText, true);
        }
        if (!isFinishing()) {
            loadingDialog.show();
        }
    }

    /**
     * 关闭加载对话框
     */
    public final void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }
}
