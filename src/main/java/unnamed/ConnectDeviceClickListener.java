/*
 * Click handler that forwards to connectDevice, which posts empty message 15 to the
 * DeviceConnectionManager handler; the clicked view is ignored.
 */
package unnamed;

import com.lorsarex.sports.ui.activity.DebugModeActivity_;

public final class ConnectDeviceClickListener implements android.view.View.OnClickListener {
  public ConnectDeviceClickListener(DebugModeActivity_ activity) {
    this.activity = activity;
  }
  final DebugModeActivity_ activity;
  @Override
  public final void onClick(android.view.View view) {
    activity.connectDevice();
  }
}
