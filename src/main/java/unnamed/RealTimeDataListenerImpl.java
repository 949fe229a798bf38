/*
 * Real-time device callback that writes one log line under SportsBaseActivity.TAG for each event
 * and keeps no state.
 */
package unnamed;

import com.lorsarex.sports.model.sport.ExerciseDeviceRealTimeData;

/**
 * real time data callback implementation
 */
final class RealTimeDataListenerImpl implements RealTimeDataListener {
  RealTimeDataListenerImpl(DebugModeActivityBase activity) {
    this.activity = activity;
  }
  final DebugModeActivityBase activity;
  @Override
  public final void onStart2() {
    Logger.log(SportsBaseActivity.TAG, "onBLEConnected");
  }
  @Override
  public final void onPause2() {
    Logger.log(SportsBaseActivity.TAG, "onBLEDisconnected");
  }
  @Override
  public final void onData(ExerciseDeviceRealTimeData data) {
    // data must be non-null because toString is called on it; the line holds whatever that
    // toString returns.
    Logger.log(SportsBaseActivity.TAG, "onDataChanged, data: " + data.toString());
  }
  @Override
  public final void onStop2() {
    Logger.log(SportsBaseActivity.TAG, "onRealTimeHeartRateStopped");
  }
}
