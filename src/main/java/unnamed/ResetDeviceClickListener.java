/*
 * Click handler for resetDevice, which passes null to removeListener and then posts empty message
 * 11.
 */
package unnamed;

import com.lorsarex.sports.ui.activity.DebugModeActivity_;

public final class ResetDeviceClickListener implements android.view.View.OnClickListener {
  public ResetDeviceClickListener(DebugModeActivity_ activity) {
    this.activity = activity;
  }
  final DebugModeActivity_ activity;
  @Override
  public final void onClick(android.view.View view) {
    activity.resetDevice();
  }
}
