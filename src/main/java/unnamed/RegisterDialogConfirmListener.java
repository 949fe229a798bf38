/*
 * Confirm handler for the register dialog: it closes the dialog, clears the login fields, scrolls
 * to the second scroll target, and puts back only the trimmed username.
 */
package unnamed;

import com.lorsarex.sports.ui.activity.LoginPageActivity;
import com.lorsarex.sports.widget.dialog.CustomAlertDialogLight;

public final class RegisterDialogConfirmListener implements android.view.View.OnClickListener {
  public RegisterDialogConfirmListener(LoginPageActivity activity, CustomAlertDialogLight dialog) {
    this.activity = activity;
    this.dialog = dialog;
  }
  final LoginPageActivity activity;
  final CustomAlertDialogLight dialog;
  @Override
  public final void onClick(android.view.View view) {
    dialog.dismiss();
    // The username is read before the fields are cleared, so "  bob " ends as "bob" with an empty
    // password, while blank input leaves the field empty.
    java.lang.String username = LoginPageActivity.getUsernameEdit(activity).getText().toString().trim();
    LoginPageActivity.getUsernameEdit(activity).setText("");
    LoginPageActivity.getPasswordEdit(activity).setText("");
    activity.scrollControl(LoginPageActivity.getScrollTargets()[1]);
    if (!(android.text.TextUtils.isEmpty(username))) {
      LoginPageActivity.getUsernameEdit(activity).setText(username);
    }
  }
}
