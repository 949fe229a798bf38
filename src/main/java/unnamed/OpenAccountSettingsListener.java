/*
 * Dialog button handler on VerificationCodeActivity that closes the dialog, opens
 * SettingsAccountActivity and finishes the verification screen, so pressing Back from settings
 * does not return to it.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.lorsarex.sports.ui.activity.user.SettingsAccountActivity;
import com.lorsarex.sports.ui.activity.user.VerificationCodeActivity;
import com.lorsarex.sports.widget.dialog.CustomAlertDialogLight;

public final class OpenAccountSettingsListener implements android.view.View.OnClickListener {
    final VerificationCodeActivity activity;
    final CustomAlertDialogLight dialog;

    public OpenAccountSettingsListener(VerificationCodeActivity activity, CustomAlertDialogLight dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        // The dialog is dismissed before finish so it is not still showing on a finishing
        // activity.
        dialog.dismiss();
        Intent intent = new Intent(activity, SettingsAccountActivity.class);
        activity.startActivity(intent);
        activity.finish();
    }
}
