/*
 * Runnable that validates the three password fields of SettingsAccountPasswordActivity and, if
 * they pass, calls UserBusiness.resetPassword2. Each failure, from validation or from the call
 * throwing, goes to the activity's sendError as a localized text. Success sends code 0 to the
 * activity's handler.
 */
package unnamed;

import com.lorsarex.sports.R;
import com.lorsarex.sports.SportApplication;
import com.lorsarex.sports.ui.activity.user.SettingsAccountPasswordActivity;

public final class PasswordChangeTask implements Runnable {
    final SettingsAccountPasswordActivity activity;

    public PasswordChangeTask(SettingsAccountPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // The inputs are trimmed, so "abc1 " and "abc1" compare equal in the confirmation check
        // below.
        String oldPassword = activity.oldPasswordEdit.getText().toString().trim();
        String newPassword = activity.newPasswordEdit.getText().toString().trim();
        String confirmPassword = activity.confirmPasswordEdit.getText().toString().trim();
        // Error 1 covers an empty old password or a new one that isValidPassword rejects; the
        // match check runs only after both pass.
        if (InputValidator.isEmpty(oldPassword) || !NetworkUtils.isValidPassword(newPassword)) {
            activity.sendError(ToastUtil.getText(activity, R.string.settings_account_modify_password_error1));
            return;
        }
        if (!newPassword.equals(confirmPassword)) {
            activity.sendError(ToastUtil.getText(activity, R.string.settings_account_modify_password_error2));
            return;
        }
        try {
            (new UserBusiness()).resetPassword2(oldPassword, newPassword);
            activity.handler.sendEmptyMessage(0);
            // The event is posted only for a logged-in session, after the success message has
            // already been queued.
            if (SportApplication.isLoggedIn()) {
                MessageCenter.post(5, 1);
            }
        } catch (Exception exception) {
            activity.sendError(ToastUtil.getErrorText(activity, exception));
        }
    }
}
