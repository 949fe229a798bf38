/*
 * Click listener for the top-left icon of the sleep detail screen; any click finishes the activity
 * passed at construction, whatever view was clicked.
 */
package unnamed;

import android.view.View;

import com.lorsarex.sports.ui.activity.sleep.SleepDetailActivity;

/**
 * 睡眠日详页面，点击左上角图标的点击事件监听
 * @ClassName: SleepDetailCloseListener
 */
public final class SleepDetailCloseListener implements View.OnClickListener {

  final SleepDetailActivity activity;

  public SleepDetailCloseListener(SleepDetailActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View arg0) {
    activity.finish();
  }
}
