/*
 * Click handler for a login dialog shown over the group main fragment: it dismisses the dialog,
 * starts the login page with a success-to-home flag in the intent extras, and can finish the host
 * activity afterwards.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.lorsarex.sports.ui.activity.LoginPageActivity;
import com.lorsarex.sports.ui.activity.home.GroupMainFragment;
import com.lorsarex.sports.widget.dialog.CustomAlertDialogLight;

/**
 * @title：GroupMainLoginDialogListener
 * @description: 登录对话框按钮监听，关闭对话框并进入登录页
 */
public final class GroupMainLoginDialogListener implements View.OnClickListener {

  /**
   * fragment
   */
  final GroupMainFragment fragment;

  /**
   * dialogObj
   */
  final CustomAlertDialogLight dialogObj;

  /**
   * successToHome
   */
  final boolean successToHome;

  /**
   * finishActivity
   */
  final boolean finishActivity;

  /**
   * Constructor
   *
   * @param fragment
   * @param dialogObj
   */
  public GroupMainLoginDialogListener(GroupMainFragment fragment, CustomAlertDialogLight dialogObj) {
    this.fragment = fragment;
    this.dialogObj = dialogObj;
    // Both flags are fixed to false by the only constructor and are final, so the extra sent below
    // is always false and the finish branch never runs.
    this.successToHome = false;
    this.finishActivity = false;
  }

  @Override
  public void onClick(View v) {

    // The dialog is dismissed first, before the login activity is started from the fragment.
    dialogObj.dismiss();

    Intent intentLogin = new Intent(fragment.getActivity(), LoginPageActivity.class);
    intentLogin.putExtra("INTENT_EXTRA_SUCCESS_TO_HOME", successToHome);
    fragment.startActivity(intentLogin);

    // 关闭当前显示的activity
    if (finishActivity) {
      fragment.getActivity().finish();
    }
  }
}
