/*
 * Handles the close button of VerificationPhoneActivity; it finishes the activity without starting
 * any request.
 */
package unnamed;

import android.view.View;

import com.lorsarex.sports.ui.activity.user.VerificationPhoneActivity;

public final class PhoneCloseListener implements android.view.View.OnClickListener {
    final VerificationPhoneActivity activity;

    public PhoneCloseListener(VerificationPhoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.finish();
    }
}
