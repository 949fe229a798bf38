/*
 * Handles the close button of VerificationCodeActivity by finishing the activity and doing nothing
 * else.
 */
package unnamed;

import android.view.View;

import com.lorsarex.sports.ui.activity.user.VerificationCodeActivity;

public final class VerificationCodeCloseListener implements android.view.View.OnClickListener {
    final VerificationCodeActivity activity;

    public VerificationCodeCloseListener(VerificationCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.finish();
    }
}
