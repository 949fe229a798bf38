/*
 * Main-thread handler that routes result codes for VerificationPhoneActivity. Code 0 moves on to
 * VerificationCodeActivity with the entered account. Code 1 shows an error text. Codes 9 and 8
 * show toasts, and 8 also opens the code screen in register mode. Any other code closes progress
 * and is passed, with the account, to handleResult.
 */
package unnamed;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.lorsarex.sports.R;
import com.lorsarex.sports.ui.activity.user.VerificationCodeActivity;
import com.lorsarex.sports.ui.activity.user.VerificationPhoneActivity;

public final class PhoneVerificationHandler extends Handler {
    final VerificationPhoneActivity activity;

    public PhoneVerificationHandler(VerificationPhoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message message) {
        super.handleMessage(message);
        // The field is read on every message, before the switch, so the account reflects the field
        // at delivery time.
        String account = activity.accountEdit.getText().toString();
        switch (message.what) {
            default:
                activity.dismissProgress();
                VerificationPhoneActivity.handleResult(activity, message.what, account);
                return;

            case 0:
                Intent intent = new Intent(activity, VerificationCodeActivity.class);
                intent.putExtra("INTENT_EXTRA_ACCOUNT", account);
                // Both settings types are forwarded as INTENT_TYPE_SETTINGS_ACCOUNT, the only
                // settings type that VerificationCodeHandler checks before returning to
                // SettingsAccountActivity.
                if ("INTENT_TYPE_SETTINGS_ACCOUNT".equals(activity.getIntent().getType()) || "INTENT_TYPE_SETTINGS_ACCOUNT_CHANGEPHONE".equals(activity.getIntent().getType()))
                    intent.setType("INTENT_TYPE_SETTINGS_ACCOUNT");
                activity.startActivity(intent);
                activity.finish();
                return;

            case 1:
                activity.dismissProgress();
                if (message.obj != null) {
                    ToastUtil.showText(activity, (CharSequence) message.obj);
                }
                return;

            case 9:
                ToastUtil.show(activity, R.string.error_verfcode);
                return;

            // Unlike code 0, this branch neither closes progress nor finishes the activity, and it
            // sends the activity's phone number rather than the field text.
            case 8:
                ToastUtil.show(activity, R.string.verification_code_retried);
                Intent codeIntent = new Intent(activity, VerificationCodeActivity.class);
                codeIntent.putExtra("FROM_REGISTER_NUMBER", VerificationPhoneActivity.getPhoneNumber(activity));
                codeIntent.putExtra("FROM_REGISTER", true);
                activity.startActivity(codeIntent);
                return;
        }
    }
}
