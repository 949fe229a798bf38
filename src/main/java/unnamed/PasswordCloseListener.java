/*
 * Handles the close button of SettingsAccountPasswordActivity; it only finishes the activity,
 * reading no fields and sending nothing.
 */
package unnamed;

import android.view.View;

import com.lorsarex.sports.ui.activity.user.SettingsAccountPasswordActivity;

public final class PasswordCloseListener implements android.view.View.OnClickListener {
    final SettingsAccountPasswordActivity activity;

    public PasswordCloseListener(SettingsAccountPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.finish();
    }
}
