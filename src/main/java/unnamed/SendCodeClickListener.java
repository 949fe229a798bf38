/*
 * Submit handler for VerificationPhoneActivity: it hides the soft keyboard, shows progress with no
 * message and runs a new PhoneSubmitTask for the activity in the background.
 */
package unnamed;

import android.view.View;

import com.lorsarex.sports.ui.activity.user.VerificationPhoneActivity;

public final class SendCodeClickListener implements android.view.View.OnClickListener {
    final VerificationPhoneActivity activity;

    public SendCodeClickListener(VerificationPhoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.hideSoftKeyboard();
        activity.showProgress(true, null);
        activity.runInBackground(new PhoneSubmitTask(activity));
    }
}
