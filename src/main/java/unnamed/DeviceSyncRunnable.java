/*
 * Background task that calls disconnect3 on the DeviceConnectionManager singleton;
 * StartBackgroundTaskClickListener runs it on a new thread.
 */
package unnamed;

final class DeviceSyncRunnable implements java.lang.Runnable {
  DeviceSyncRunnable(DebugModeActivityBase activity) {
    this.activity = activity;
  }
  final DebugModeActivityBase activity;
  @Override
  public final void run() {
    DeviceConnectionManager manager = DeviceConnectionManager.getInstance();
    manager.disconnect3();
  }
}
