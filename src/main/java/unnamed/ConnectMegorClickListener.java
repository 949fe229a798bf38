/*
 * Click handler that connects the DeviceConnectionManager using a fresh DeviceTypeMegor, so the
 * activity's deviceType field plays no part here.
 */
package unnamed;

import com.lorsarex.sports.transaction.device.type.DeviceTypeMegor;
import com.lorsarex.sports.ui.activity.DebugModeActivity_;

public final class ConnectMegorClickListener implements android.view.View.OnClickListener {
  public ConnectMegorClickListener(DebugModeActivity_ activity) {
    this.activity = activity;
  }
  final DebugModeActivity_ activity;
  @Override
  public final void onClick(android.view.View view) {
    final DebugModeActivity_ activity = this.activity;
    // Each click builds a new RealTimeDataListenerImpl, whose callbacks only write log lines.
    DeviceConnectionManager.getInstance().connectWithListener(new DeviceTypeMegor(), new RealTimeDataListenerImpl(activity));
  }
}
