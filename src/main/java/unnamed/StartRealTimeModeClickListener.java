/*
 * Click handler for startRealTimeMode, which posts empty message 9 to the DeviceConnectionManager
 * handler without waiting.
 */
package unnamed;

import com.lorsarex.sports.ui.activity.DebugModeActivity_;

public final class StartRealTimeModeClickListener implements android.view.View.OnClickListener {
  public StartRealTimeModeClickListener(DebugModeActivity_ activity) {
    this.activity = activity;
  }
  final DebugModeActivity_ activity;
  @Override
  public final void onClick(android.view.View view) {
    activity.startRealTimeMode();
  }
}
