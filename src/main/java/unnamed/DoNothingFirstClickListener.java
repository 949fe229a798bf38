/*
 * Click handler that calls doNothingFirst, a static method with an empty body, so a click has no
 * effect beyond the call.
 */
package unnamed;

import com.lorsarex.sports.ui.activity.DebugModeActivity_;

public final class DoNothingFirstClickListener
    implements android.view.View.OnClickListener {
  public DoNothingFirstClickListener(DebugModeActivity_ activity) {
    this.activity = activity;
  }
  final DebugModeActivity_ activity;
  @Override
  public final void onClick(android.view.View view) {
    activity.doNothingFirst();
  }
}
