/*
 * Click handler for vibrateDevice, which posts empty message 8 to the DeviceConnectionManager
 * handler without waiting.
 */
package unnamed;

import com.lorsarex.sports.ui.activity.DebugModeActivity_;

public final class VibrateDeviceClickListener
    implements android.view.View.OnClickListener {
  public VibrateDeviceClickListener(DebugModeActivity_ activity) {
    this.activity = activity;
  }
  final DebugModeActivity_ activity;
  @Override
  public final void onClick(android.view.View view) {
    activity.vibrateDevice();
  }
}
