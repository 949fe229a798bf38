/*
 * Click handler for setAlarmClocks, which posts message 12 carrying five alarm entries timed from
 * 8:30 to 12:34.
 */
package unnamed;

import com.lorsarex.sports.ui.activity.DebugModeActivity_;

public final class SetAlarmClocksClickListener implements android.view.View.OnClickListener {
  public SetAlarmClocksClickListener(DebugModeActivity_ activity) {
    this.activity = activity;
  }
  final DebugModeActivity_ activity;
  @Override
  public final void onClick(android.view.View view) {
    activity.setAlarmClocks();
  }
}
