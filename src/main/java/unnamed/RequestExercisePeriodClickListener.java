/*
 * Click handler for requestExercisePeriod, which posts empty message 2 to the
 * DeviceConnectionManager handler without waiting.
 */
package unnamed;

import com.lorsarex.sports.ui.activity.DebugModeActivity_;

public final class RequestExercisePeriodClickListener
    implements android.view.View.OnClickListener {
  public RequestExercisePeriodClickListener(DebugModeActivity_ activity) {
    this.activity = activity;
  }
  final DebugModeActivity_ activity;
  @Override
  public final void onClick(android.view.View view) {
    activity.requestExercisePeriod();
  }
}
