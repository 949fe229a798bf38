/*
 * Handles a confirm button in a dialog shown by VerificationPhoneActivity. The dialog is dismissed
 * first, then the activity's progress indicator is shown with no message, and a new
 * PhoneConfirmTask bound to the same activity is handed to runInBackground.
 */
package unnamed;

import android.view.View;

import com.lorsarex.sports.ui.activity.user.VerificationPhoneActivity;
import com.lorsarex.sports.widget.dialog.CustomAlertDialogLight;

public final class ConfirmResendCodeListener implements android.view.View.OnClickListener {
    final VerificationPhoneActivity activity;
    final CustomAlertDialogLight dialog;

    public ConfirmResendCodeListener(VerificationPhoneActivity activity, CustomAlertDialogLight dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        dialog.dismiss();
        activity.showProgress(true, null);
        activity.runInBackground(new PhoneConfirmTask(activity));
    }
}
