/*
 * Click handler that runs DeviceSyncRunnable on a fresh thread, so disconnect3 executes off the UI
 * thread.
 */
package unnamed;

import com.lorsarex.sports.ui.activity.DebugModeActivity_;

public final class StartBackgroundTaskClickListener implements android.view.View.OnClickListener {
  public StartBackgroundTaskClickListener(DebugModeActivity_ activity) {
    this.activity = activity;
  }
  final DebugModeActivity_ activity;
  @Override
  public final void onClick(android.view.View view) {
    // Each click starts another thread; none is joined or tracked.
    Thread deviceSyncThread = new Thread(new DeviceSyncRunnable(activity));
    deviceSyncThread.start();
  }
}
