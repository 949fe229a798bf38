/*
 * Confirms a logout during a recording. It closes the alert, releases the exercise session, logs
 * the fragment out, and finally stops logging with true.
 */
package unnamed;

import android.view.View;

import com.lorsarex.sports.ui.activity.home.SettingFragment;
import com.lorsarex.sports.widget.dialog.CustomAlertDialogLight;

/**
 * The OnClickListener for the confirm button on the logout alert dialog.
 */
public final class LogoutConfirmListener implements View.OnClickListener {
  final SettingFragment fragment;
  final CustomAlertDialogLight light;

  LogoutConfirmListener(SettingFragment settingFragment, CustomAlertDialogLight alertDialogLight) {
    fragment = settingFragment;
    light = alertDialogLight;
  }

  @Override
  public final void onClick(final View v) {
    light.dismiss();
    // The session is released before logout, and recording is stopped only after logout has run.
    ExerciseTabController.releaseSession();
    SettingFragment.performLogout(fragment);
    ExerciseServiceManager.getInstance().stopLogging(true);
  }
}
