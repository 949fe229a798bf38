/*
 * Click listener that sends every click on the account and security screen to the activity's
 * static handleAccountAction, passing the activity it was built with and ignoring which view was
 * clicked.
 */
package unnamed;

import android.view.View;

import com.lorsarex.sports.ui.activity.user.SettingsAccountActivity;

/**
 * 账号与安全页面的点击事件监听
 * @ClassName: SettingsAccountActionListener
 */
public final class SettingsAccountActionListener implements View.OnClickListener {

  final SettingsAccountActivity activity;

  public SettingsAccountActionListener(SettingsAccountActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View v) {
    SettingsAccountActivity.handleAccountAction(activity);
  }

}
