/*
 * Click handler used after a login prompt on the group main fragment: it dismisses the dialog,
 * opens the login page with a success-to-home flag as an extra, and can finish the host activity.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.lorsarex.sports.ui.activity.LoginPageActivity;
import com.lorsarex.sports.ui.activity.home.GroupMainFragment;
import com.lorsarex.sports.widget.dialog.CustomAlertDialogLight;

/**
 * @title：LoginListener
 * @description: 登录TOAST后单击事件
 */
public final class GroupMainLoginListener implements View.OnClickListener {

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
  public GroupMainLoginListener(GroupMainFragment fragment, CustomAlertDialogLight dialogObj) {
    this.fragment = fragment;
    this.dialogObj = dialogObj;
    // The flags are final and set only here, both false, so the extra is always false and the
    // activity is never finished.
    this.successToHome = false;
    this.finishActivity = false;
  }

  @Override
  public void onClick(View v) {

    dialogObj.dismiss();

    Intent intentLogin = new Intent(fragment.getActivity(), LoginPageActivity.class);
    // Passing false for INTENT_EXTRA_SUCCESS_TO_HOME leaves the login page to its non-home path.
    intentLogin.putExtra("INTENT_EXTRA_SUCCESS_TO_HOME", successToHome);
    fragment.startActivity(intentLogin);

    // 关闭当前显示的activity
    if (finishActivity) {
      fragment.getActivity().finish();
    }
  }
}
