/*
 * Dialog button handler that closes the dialog and opens SettingsAccountPasswordActivity with the
 * same fixed old password that RegisterTask uses as its default. It then finishes
 * VerificationCodeActivity. No from-register extras are sent, so the password screen gets only the
 * old password.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.lorsarex.sports.ui.activity.user.SettingsAccountPasswordActivity;
import com.lorsarex.sports.ui.activity.user.VerificationCodeActivity;
import com.lorsarex.sports.widget.dialog.CustomAlertDialogLight;

public final class OpenPasswordSettingsListener implements android.view.View.OnClickListener {
    final VerificationCodeActivity activity;
    final CustomAlertDialogLight dialog;

    public OpenPasswordSettingsListener(VerificationCodeActivity activity, CustomAlertDialogLight dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        dialog.dismiss();
        Intent intent = new Intent(activity, SettingsAccountPasswordActivity.class);
        intent.putExtra("INTENT_EXTRA_OLD_PASSWORD", "123456");
        activity.startActivity(intent);
        activity.finish();
    }
}
