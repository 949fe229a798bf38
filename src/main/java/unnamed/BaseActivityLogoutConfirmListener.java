/*
 * Confirm-button listener for the logout warning shown while exercise is being recorded: it
 * dismisses the dialog, releases the exercise session, logs out to the login page, and then stops
 * logging through ExerciseServiceManager with true.
 */
package unnamed;

import android.view.View;

import com.lorsarex.sports.widget.dialog.CustomAlertDialogLight;

/**
 * 注销页面监听
 */
final class BaseActivityLogoutConfirmListener implements View.OnClickListener {

    /**
     * 页面
     */
    final SportsBaseActivity activity;
    /**
     * 窗口
     */
    final CustomAlertDialogLight dialog;

    BaseActivityLogoutConfirmListener(SportsBaseActivity activity, CustomAlertDialogLight dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {

        dialog.dismiss();
        // 会话取消
        ExerciseTabController.releaseSession();
        // 注销返回登录页面
        activity.logoutAndGoToLogin();

        // 停止录制
        ExerciseServiceManager.getInstance().stopLogging(true);
    }
}
