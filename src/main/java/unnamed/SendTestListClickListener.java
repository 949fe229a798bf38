/*
 * Click handler for sendTestList, which posts message 13 carrying the integer list [0, 1, 2, 3,
 * 4].
 */
package unnamed;

import com.lorsarex.sports.ui.activity.DebugModeActivity_;

public final class SendTestListClickListener
    implements android.view.View.OnClickListener {
  public SendTestListClickListener(DebugModeActivity_ activity) {
    this.activity = activity;
  }
  final DebugModeActivity_ activity;
  @Override
  public final void onClick(android.view.View view) {
    activity.sendTestList();
  }
}
