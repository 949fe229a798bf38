/*
 * Continue-button listener for the logout warning shown during a device sync. It dismisses the
 * dialog, logs out to the login page, calls MessageCenter.send with 29 and 1, and has AppLogger
 * stop and submit.
 */
package unnamed;

import android.view.View;

import com.lorsarex.sports.widget.dialog.CustomAlertDialogLight;

/**
 * 监听点击注销
 */
final class SyncContinueListener implements View.OnClickListener {

    /**
     * 页面
     */
    final SportsBaseActivity activity;
    /**
     * 窗口
     */
    final CustomAlertDialogLight dialog;

    /**
     * 构造体
     *
     * @param activity 页面
     * @param dialog   窗口
     */
    SyncContinueListener(SportsBaseActivity activity, CustomAlertDialogLight dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        dialog.dismiss();
        // 注销
        activity.logoutAndGoToLogin();
        // These calls run after logoutAndGoToLogin has already finished this activity.
        MessageCenter.send(
                29,
                1
        );
        AppLogger.getInstance().stopAndSubmit();
    }
}
