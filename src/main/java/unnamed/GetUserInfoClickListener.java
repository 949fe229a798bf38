/*
 * Click handler for getUserInfo, which posts empty message 7 to the DeviceConnectionManager
 * handler without waiting.
 */
package unnamed;

import com.lorsarex.sports.ui.activity.DebugModeActivity_;

public final class GetUserInfoClickListener implements android.view.View.OnClickListener {
  public GetUserInfoClickListener(DebugModeActivity_ activity) {
    this.activity = activity;
  }
  final DebugModeActivity_ activity;
  @Override
  public final void onClick(android.view.View view) {
    activity.getUserInfo();
  }
}
