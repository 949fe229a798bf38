/*
 * Decides what the logout button does, based on app state checked in a fixed order. While an
 * exercise is being recorded it asks for confirmation. Otherwise, while a device sync runs, it
 * asks whether to continue. Only when neither holds does it log out at once. Each dialog's confirm
 * listener receives both the fragment and the dialog itself, so it can close the dialog before
 * acting.
 */
package unnamed;

import android.view.View;

import com.lorsarex.sports.R;
import com.lorsarex.sports.ui.activity.home.SettingFragment;
import com.lorsarex.sports.widget.dialog.CustomAlertDialogLight;
import com.lorsarex.sports.widget.dialog.CustomAlertDialogLight.DialogButtonNumber;

/**
 * An OnClickListener for the logout button.
 */
public final class LogoutClickListener implements View.OnClickListener {
  final SettingFragment fragment;

  public LogoutClickListener(SettingFragment settingFragment) {
    fragment = settingFragment;
  }

  @Override
  public final void onClick(final View v) {
    if (ExerciseServiceManager.getInstance().isServiceRecording()) {
      CustomAlertDialogLight builder = new CustomAlertDialogLight(fragment.getActivity(), DialogButtonNumber.TWO);
      builder.setTitleText(R.string.dialog_alert_title);
      builder.setMessageText(R.string.logout_alert_exercise_tips);
      // Confirming stops the recording and logs out. Cancelling opens the exercise screen and
      // finishes this activity, rather than only closing the dialog.
      builder.setPositiveButton(R.string.confirm, new LogoutConfirmListener(fragment, builder));
      builder.setNegativeButton(R.string.cancel, new ExitActivityClickListener(fragment));
      builder.show();
    } else if (DeviceSyncManager.getInstance().syncing) {
      CustomAlertDialogLight builder = new CustomAlertDialogLight(fragment.getActivity(), DialogButtonNumber.TWO);
      builder.setTitleText(R.string.dialog_alert_title);
      builder.setMessageText(R.string.exit_when_sync_pedometer_data);
      builder.setPositiveButton(R.string.continues, new SyncExitConfirmListener(fragment, builder));
      builder.setNegativeButton(R.string.cancel, null);
      builder.show();
    } else {
      fragment.logout();
    }
  }

}
