/*
 * Dialog button handler on VerificationCodeActivity that sends the user to the login page,
 * pre-filled with the account just entered. It first calls the activity's prepareLogin and posts a
 * MessageCenter event. It then starts LoginPageActivity_ with the login view state and the account
 * as extras. Only after that does it dismiss the dialog and finish the activity.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.lorsarex.sports.ui.activity.LoginPageActivity;
import com.lorsarex.sports.ui.activity.LoginPageActivity_;
import com.lorsarex.sports.ui.activity.user.VerificationCodeActivity;
import com.lorsarex.sports.widget.dialog.CustomAlertDialogLight;

public final class OpenLoginPageListener implements android.view.View.OnClickListener {
    final VerificationCodeActivity activity;
    final CustomAlertDialogLight dialog;

    public OpenLoginPageListener(VerificationCodeActivity activity, CustomAlertDialogLight dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        VerificationCodeActivity.prepareLogin(activity);
        MessageCenter.post(56, 21);
        Intent intent = new Intent(activity, LoginPageActivity_.class);
        intent.putExtra("init_view_type", LoginPageActivity.ViewState.LOGIN_SHOWING);
        intent.putExtra("init_user_name", VerificationCodeActivity.getAccount(activity));
        activity.startActivity(intent);
        dialog.dismiss();
        activity.finish();
    }
}
