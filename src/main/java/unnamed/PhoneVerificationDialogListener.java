/*
 * Click listener for a dialog button on the account settings screen. It closes the dialog, opens
 * the phone verification screen tagged with the settings-account source, and then finishes the
 * settings screen.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.lorsarex.sports.ui.activity.user.SettingsAccountActivity;
import com.lorsarex.sports.ui.activity.user.VerificationPhoneActivity;
import com.lorsarex.sports.widget.dialog.CustomAlertDialogLight;

/**
 * 手机验证对话框按钮的事件监听，跳转到手机验证页面
 * 
 * @ClassName: PhoneVerificationDialogListener
 */
public final class PhoneVerificationDialogListener implements View.OnClickListener {

  final SettingsAccountActivity activity;
  final CustomAlertDialogLight dialog;

  public PhoneVerificationDialogListener(SettingsAccountActivity activity,
      CustomAlertDialogLight dlg) {
    this.activity = activity;
    this.dialog = dlg;
  }

  @Override
  public final void onClick(View v) {
    dialog.dismiss();
    String source = "INTENT_TYPE_SETTINGS_ACCOUNT";
    Intent intent = new Intent(activity, VerificationPhoneActivity.class);
    // The source marker travels as the intent's type, not as an extra, so it is read back through
    // getType().
    intent.setType(source);
    activity.startActivity(intent);
    activity.finish();
  }
}
