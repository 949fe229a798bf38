/*
 * Click handler that first sets the DeviceConnectionManager's device type to the activity's
 * deviceType, which defaults to a new DeviceTypeMegor.
 */
package unnamed;

import com.lorsarex.sports.ui.activity.DebugModeActivity_;

public final class BindDeviceClickListener implements android.view.View.OnClickListener {
  public BindDeviceClickListener(DebugModeActivity_ activity) {
    this.activity = activity;
  }
  final DebugModeActivity_ activity;
  @Override
  public final void onClick(android.view.View view) {
    final DebugModeActivityBase activity = this.activity;
    DeviceConnectionManager instance = DeviceConnectionManager.getInstance();
    instance.setDeviceType(activity.deviceType);
    DeviceConnectionManager deviceConnectionManager = DeviceConnectionManager.getInstance();
    // The address is the static deviceAddress, fixed when DebugModeActivityBase was initialized.
    deviceConnectionManager.connectDevice(activity.deviceType, DebugModeActivityBase.deviceAddress);
  }
}
