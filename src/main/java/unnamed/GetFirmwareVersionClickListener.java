/*
 * Click handler for getFirmwareVersion, which posts empty message 14 to the
 * DeviceConnectionManager handler without waiting.
 */
package unnamed;

import com.lorsarex.sports.ui.activity.DebugModeActivity_;

public final class GetFirmwareVersionClickListener
    implements android.view.View.OnClickListener {
  public GetFirmwareVersionClickListener(DebugModeActivity_ activity) {
    this.activity = activity;
  }
  final DebugModeActivity_ activity;
  @Override
  public final void onClick(android.view.View view) {
    activity.getFirmwareVersion();
  }
}
