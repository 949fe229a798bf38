/*
 * Continues a logout while a device sync runs. It closes the alert, logs the fragment out, sends
 * message 29 with value 1 through MessageCenter, and then flushes the app log.
 */
package unnamed;

import android.view.View;

import com.lorsarex.sports.ui.activity.home.SettingFragment;
import com.lorsarex.sports.widget.dialog.CustomAlertDialogLight;

/**
 * The OnClickListener for the continue button on the exit-while-syncing dialog.
 */
public final class SyncExitConfirmListener implements View.OnClickListener {
  final SettingFragment fragment;
  final CustomAlertDialogLight light;

  SyncExitConfirmListener(SettingFragment settingFragment, CustomAlertDialogLight alertDialogLight) {
    fragment = settingFragment;
    light = alertDialogLight;
  }

  @Override
  public final void onClick(final View v) {
    light.dismiss();
    SettingFragment.performLogout(fragment);
    // Unlike the recording path, this one stops nothing itself; it only notifies and flushes after
    // logging out.
    MessageCenter.sendMessage(29, 1);
    AppLogger.getInstance().flush();
  }
}
