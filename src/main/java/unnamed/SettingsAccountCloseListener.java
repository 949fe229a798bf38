/*
 * Click listener for the close icon of the account and security screen: any click simply finishes
 * the activity passed at construction, whatever view was clicked.
 */
package unnamed;

import android.view.View;

import com.lorsarex.sports.ui.activity.user.SettingsAccountActivity;

/**
 * 账号与安全设置页面左上角的关闭图标点击事件监听
 * 
 * @ClassName: SettingsAccountCloseListener
 */
public final class SettingsAccountCloseListener implements View.OnClickListener {

  final SettingsAccountActivity activity;

  public SettingsAccountCloseListener(SettingsAccountActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View v) {
    activity.finish();
  }
}
