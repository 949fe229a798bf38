/*
 * Checked-change handler that passes the new toggle state to setLoggerEnabled, which stores it
 * under pref_is_log_open and refreshes Logger's switch.
 */
package unnamed;

import com.lorsarex.sports.ui.activity.DebugModeActivity_;

public final class LoggerToggleListener implements android.widget.CompoundButton.OnCheckedChangeListener {
  public LoggerToggleListener(DebugModeActivity_ activity) {
    this.activity = activity;
  }
  final DebugModeActivity_ activity;
  @Override
  public final void onCheckedChanged(android.widget.CompoundButton compound_button, boolean is_checked) {
    activity.setLoggerEnabled(is_checked);
  }
}
