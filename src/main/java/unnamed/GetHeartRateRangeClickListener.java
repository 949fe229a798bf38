/*
 * Click handler for getHeartRateRange, which posts empty message 5 to the DeviceConnectionManager
 * handler without waiting.
 */
package unnamed;

import com.lorsarex.sports.ui.activity.DebugModeActivity_;

public final class GetHeartRateRangeClickListener
    implements android.view.View.OnClickListener {
  public GetHeartRateRangeClickListener(DebugModeActivity_ activity) {
    this.activity = activity;
  }
  final DebugModeActivity_ activity;
  @Override
  public final void onClick(android.view.View view) {
    activity.getHeartRateRange();
  }
}
