/*
 * Handler for the daily sleep report screen. A message with what 1 first loads the sleep data
 * carried by the message into the activity and then refreshes its chart; this order lets the chart
 * draw the new data. Other codes are ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.lorsarex.sports.ui.activity.sleep.SleepActivity;

/**
 * 睡眠日报页面，用于更新界面
 * @ClassName: SleepActivityHandler
 */
public final class SleepActivityHandler extends Handler {

  final SleepActivity activity;
  
  public SleepActivityHandler(SleepActivity activity) {
    this.activity = activity;
  }
  
  /*
   * (non-Javadoc)
   * @see android.os.Handler#handleMessage(android.os.Message)
   */
  @Override
  public final void handleMessage(Message msg) {
    switch (msg.what) {
      case 1:
        SleepActivity.loadSleepData(activity, msg);
        SleepActivity.refreshChart(activity);
        break;
      default:
        break;
    }
  }

}
