/*
 * Handler for the sleep detail screen: a message with what 0 makes the activity refresh its sleep
 * chart through the static refreshChart, and every other code is dropped.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.lorsarex.sports.ui.activity.sleep.SleepDetailActivity;

/**
 * 睡眠日详，接收消息，用于刷新睡眠场景图表
 * @ClassName: SleepDetailHandler
 */
public final class SleepDetailHandler extends Handler {
  
  final SleepDetailActivity activity;

  public SleepDetailHandler(SleepDetailActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void handleMessage(Message msg) {
    switch (msg.what) {
      case 0:// Activity更新主界面
        SleepDetailActivity.refreshChart(activity);
        break;
      default:
        break;
    }
  }
}
