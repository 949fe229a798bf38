/*
 * Periodic timer task that watches for runs of invalid camera frames during measurement. While
 * measuring, each tick with the invalid-frame flag set raises idleCount; once idleCount exceeds 2,
 * the next tick advances the measure state, clears both the counter and the flag, and posts the
 * new state to the state handler.
 */
package unnamed;

import com.lorsarex.sports.ui.activity.heart.HeartRateActivity;

import java.util.TimerTask;

/**
 * @Description: HeartRateTimerTask
 */
public final class HeartRateTimerTask extends TimerTask {

  /**
   * activity
   */
  final HeartRateActivity activity;

  /**
   * Constructor
   *
   * @param heartRateActivity
   */
  public HeartRateTimerTask(final HeartRateActivity heartRateActivity) {
    this.activity = heartRateActivity;
  }

  /**
   * 定时检查无效帧计数，超过阈值时更新测量状态并通知UI
   */
  @Override
  public void run() {
    // 若无效帧计数超过2次则更新测量状态
    if (activity.measuring) {
      // Example: with invalid frames on every tick, the count goes 1, 2, 3, and the fourth tick
      // triggers the state update.
      if (activity.idleCount > 2) {
        HeartRateActivity.updateMeasureState();
        activity.idleCount = 0;
        activity.invalidFrame = false;
        activity.stateHandler.sendEmptyMessage(HeartRateActivity.getMeasureState());
      } else {
        // 有无效帧时累计计数
        if (activity.invalidFrame) {
          activity.idleCount++;
        }
      }
    }
  }

}
