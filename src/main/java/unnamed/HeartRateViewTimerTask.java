/*
 * Timer task that posts an empty message 0 to the builder's scroll handler on each run, so the
 * diagram update runs on the handler's thread instead of the timer thread.
 */
package unnamed;

import java.util.TimerTask;

/**
 * @Description: HeartRateViewTimerTask
 */
public final class HeartRateViewTimerTask extends TimerTask {

  /**
   * owner
   */
  final HeartRateViewBuilder owner;

  /**
   * Constructor
   *
   * @param owner
   */
  public HeartRateViewTimerTask(HeartRateViewBuilder owner) {
    this.owner = owner;
  }

  @Override
  public void run() {
    owner.scrollHandler.sendEmptyMessage(0);
  }

}
