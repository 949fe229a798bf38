/*
 * Main-thread handler that turns background results for VerificationCodeActivity into UI steps.
 * Its codes match those sent by RegisterTask (0, 8, 2), ResendCodeTask (3, 6) and CountdownTask
 * (5). Code 4 opens the account-exists dialog. Every branch except 5 closes progress first; code 5
 * only manages the countdown timer.
 */
package unnamed;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.lorsarex.sports.R;
import com.lorsarex.sports.ui.activity.information.FaceCityInfoActivity;
import com.lorsarex.sports.ui.activity.user.SettingsAccountActivity;
import com.lorsarex.sports.ui.activity.user.VerificationCodeActivity;

public final class VerificationCodeHandler extends Handler {
    final VerificationCodeActivity activity;

    public VerificationCodeHandler(VerificationCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message message) {
        super.handleMessage(message);
        switch (message.what) {
            default:
                break;

            case 0:
                activity.dismissProgress();
                Intent intent = new Intent();
                // A register intent leads to FaceCityInfoActivity and calls onRegisterSuccess. A
                // settings-account intent, including the change-phone case that
                // PhoneVerificationHandler folds into it, returns to SettingsAccountActivity.
                if ("INTENT_TYPE_REGISTER".equals(activity.getIntent().getType())) {
                    intent.setClass(activity, FaceCityInfoActivity.class);
                    activity.onRegisterSuccess();
                } else if ("INTENT_TYPE_SETTINGS_ACCOUNT".equals(activity.getIntent().getType())) {
                    intent.setClass(activity, SettingsAccountActivity.class);
                }
                activity.startActivity(intent);
                activity.finish();
                break;

            case 4:
                activity.dismissProgress();
                VerificationCodeActivity.showAccountExistsDialog(activity);
                break;

            case 3:
                activity.dismissProgress();
                ToastUtil.show(activity, R.string.verification_code_retried);
                break;

            // Sent by RegisterTask when the default password was used, so the dialog can lead to
            // OpenPasswordFromRegisterListener.
            case 8:
                activity.dismissProgress();
                VerificationCodeActivity.showDefaultPasswordDialog(activity);
                break;

            case 5:
                // countdown finished or out of range: stop the timer and reset
                if (message.arg1 < 0 || message.arg1 >= 60) {
                    if (VerificationCodeActivity.getTimer(activity) != null) {
                        VerificationCodeActivity.getTimer(activity).cancel();
                        VerificationCodeActivity.clearTimer(activity);
                    }
                    if (VerificationCodeActivity.getTimerTask(activity) != null) {
                        VerificationCodeActivity.getTimerTask(activity).cancel();
                        VerificationCodeActivity.clearTimerTask(activity);
                    }
                    VerificationCodeActivity.resetCountdown(activity);
                }
                break;

            case 6:
                activity.dismissProgress();
                ToastUtil.show(activity, R.string.register_verify_btn_phone_now_fail);
                break;

            case 2:
                activity.dismissProgress();
                // A null obj only closes progress, with no toast.
                if (message.obj != null) {
                    ToastUtil.showText(activity, (CharSequence) message.obj);
                }
                break;
        }
    }
}
