/*
 * Message handler for the account and security screen: what 0 tells the activity's adapter that
 * its data changed so the list redraws, what 1 finishes the activity, and any other code is
 * ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.lorsarex.sports.ui.activity.user.SettingsAccountActivity;

/**
 * 账号与安全设置页面处理消息的handler
 * 
 * @ClassName: SettingsAccountHandler
 */
public final class SettingsAccountHandler extends Handler {

  final SettingsAccountActivity activity;

  public SettingsAccountHandler(SettingsAccountActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void handleMessage(Message msg) {
    switch (msg.what) {
      case 0: {
        activity.adapter.notifyDataSetChanged();
        break;
      }
      case 1: {
        activity.finish();
        break;
      }
      default:
        break;
    }
  }

}
