package unnamed;

import com.lorsarex.sports.ui.activity.LoginPageActivity;
import com.lorsarex.sports.widget.dialog.CustomAlertDialogLight;

/**
 * 邮箱注册确认: 关闭对话框, 发送验证码(成功后进入验证码页面)
 */
public final class EmailRegisterConfirmListener implements android.view.View.OnClickListener {
    final LoginPageActivity activity;
    final CustomAlertDialogLight dialog;

    public EmailRegisterConfirmListener(LoginPageActivity activity, CustomAlertDialogLight dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(android.view.View view) {
        dialog.dismiss();
        activity.showLoadingDialog(false, null);
        activity.runInNewThread(new AccountCheckRunnable(activity));
    }
}
