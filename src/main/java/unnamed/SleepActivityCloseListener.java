/*
 * Click listener for the close icon of the daily sleep report screen; any click finishes the
 * activity passed at construction, whatever view was clicked.
 */
package unnamed;

import android.view.View;

import com.lorsarex.sports.ui.activity.sleep.SleepActivity;

/**
 * 睡眠日报页面点击关闭图标的点击事件监听
 */
public final class SleepActivityCloseListener implements View.OnClickListener {

  final SleepActivity activity;

  public SleepActivityCloseListener(SleepActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View v) {
    activity.finish();
  }
}
