/*
 * Main-thread handler for results of the password change on SettingsAccountPasswordActivity. Code
 * 0 shows the success toast, closes progress, runs the activity's onPasswordChanged and finishes
 * the activity. Code 1 closes progress and shows the message text carried in obj.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.lorsarex.sports.R;
import com.lorsarex.sports.ui.activity.user.SettingsAccountPasswordActivity;

public final class PasswordChangeHandler extends Handler {
    final SettingsAccountPasswordActivity activity;

    public PasswordChangeHandler(SettingsAccountPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message message) {
        super.handleMessage(message);
        switch (message.what) {
            default:
                return;

            case 0:
                ToastUtil.show(activity, R.string.settings_account_modify_password_success);
                activity.dismissProgress();
                SettingsAccountPasswordActivity.onPasswordChanged(activity);
                activity.finish();
                return;

            case 1:
                activity.dismissProgress();
                // A null obj still closes progress but shows nothing; codes other than 0 and 1 are
                // ignored.
                if (message.obj != null) {
                    ToastUtil.showText(activity, (CharSequence) message.obj);
                    return;
                }
                break;
        }
    }
}
