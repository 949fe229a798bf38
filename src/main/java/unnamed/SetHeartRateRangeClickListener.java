/*
 * Click handler for setHeartRateRange, which posts empty message 6; no range values travel with
 * it.
 */
package unnamed;

import com.lorsarex.sports.ui.activity.DebugModeActivity_;

public final class SetHeartRateRangeClickListener
    implements android.view.View.OnClickListener {
  public SetHeartRateRangeClickListener(DebugModeActivity_ activity) {
    this.activity = activity;
  }
  final DebugModeActivity_ activity;
  @Override
  public final void onClick(android.view.View view) {
    activity.setHeartRateRange();
  }
}
