/*
 * Background loop that, while the activity's measuring flag is true, pushes the accumulated
 * measurement time to the progress view every 100 ms through its non-UI-thread setter. It sleeps,
 * so it must run on a worker thread, not the main one.
 */
package unnamed;

import com.lorsarex.sports.ui.activity.heart.HeartRateActivity;

/**
 * @Description: ProgressRunnable
 */
public final class HeartRateProgressRunnable implements Runnable {

  /**
   * activity
   */
  final HeartRateActivity activity;

  /**
   * Constructor
   *
   * @param heartRateActivity
   */
  public HeartRateProgressRunnable(final HeartRateActivity heartRateActivity) {
    this.activity = heartRateActivity;
  }

  /**
   * 如果在测量过程中则每隔一定时间执行此方法
   * 刷新进度条
   */
  @Override
  public void run() {
    // The flag is rechecked each pass, so clearing it ends the loop within about one 100 ms sleep;
    // an interrupt is only printed and does not stop the loop.
    while (activity.measuring) {
      // 按累计测量时间刷新进度
      activity.progressView.setProgressNotInUiThread(HeartRateActivity.measureTotalTime);
      try {
        // 刷新频率为0.1秒
        Thread.sleep(100L);
      } catch (InterruptedException e) {
        e.printStackTrace();
      }
    }
  }
}
