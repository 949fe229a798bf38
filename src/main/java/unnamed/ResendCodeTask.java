/*
 * Background task that asks UserBusiness to send a new verification code to the activity's
 * account. It reports 3 to the activity's handler on success and 6 on any exception, which
 * VerificationCodeHandler shows as a resend toast and a failure toast.
 */
package unnamed;

import com.lorsarex.sports.ui.activity.user.VerificationCodeActivity;

public final class ResendCodeTask implements Runnable {
    final VerificationCodeActivity activity;

    public ResendCodeTask(VerificationCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        try {
            new UserBusiness();
            UserBusiness.sendVerfCode2(VerificationCodeActivity.getAccount(activity));
            VerificationCodeActivity.getHandler(activity).sendEmptyMessage(3);
        } catch (Exception exception) {
            VerificationCodeActivity.getHandler(activity).sendEmptyMessage(6);
        }
    }
}
