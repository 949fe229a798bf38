/*
 * Click handler for setTimeMode, which posts empty message 4 to the DeviceConnectionManager
 * handler without waiting.
 */
package unnamed;

import com.lorsarex.sports.ui.activity.DebugModeActivity_;

public final class SetTimeModeClickListener implements android.view.View.OnClickListener {
  public SetTimeModeClickListener(DebugModeActivity_ activity) {
    this.activity = activity;
  }
  final DebugModeActivity_ activity;
  @Override
  public final void onClick(android.view.View view) {
    activity.setTimeMode();
  }
}
