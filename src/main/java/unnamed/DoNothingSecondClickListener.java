/*
 * Click handler that calls the empty static doNothingSecond through the class name, so a click has
 * no visible effect.
 */
package unnamed;

import com.lorsarex.sports.ui.activity.DebugModeActivity_;

public final class DoNothingSecondClickListener
    implements android.view.View.OnClickListener {
  public DoNothingSecondClickListener(DebugModeActivity_ activity) {
    this.activity = activity;
  }
  final DebugModeActivity_ activity;
  @Override
  public final void onClick(android.view.View view) {
    DebugModeActivity_.doNothingSecond();
  }
}
