/*
 * Handler that updates the heart-rate screen for the current measure state, read from
 * HeartRateActivity rather than from msg.what, so the message acts only as a wake-up.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.lorsarex.sports.R;
import com.lorsarex.sports.ui.activity.heart.HeartRateActivity;

/**
 * @Description: 监听测量状态改变
 */
public final class HeartRateStateHandler extends Handler {

  /**
   * activity
   */
  final HeartRateActivity activity;

  /**
   * Constructor
   *
   * @param heartRateActivity
   */
  public HeartRateStateHandler(final HeartRateActivity heartRateActivity) {
    this.activity = heartRateActivity;
  }

  @Override
  public void handleMessage(Message msg) {

    super.handleMessage(msg);

    // State 2 has no case and is ignored; 3 ends the measurement through finishMeasure.
    switch (HeartRateActivity.getMeasureState()) {
      case 0:
        activity.retryButton.setVisibility(View.GONE);
        break;
      case 1:
        activity.stateText.setText(R.string.heart_state_mearsureing);
        break;
      case 3:
        activity.finishMeasure();
        break;
      case 4:
        // Measuring is stopped before the failure text and the retry button are shown.
        HeartRateActivity.stopMeasure(activity);
        activity.stateText.setText(R.string.heart_state_mearsure_fail);
        // 显示重测按钮
        activity.retryButton.setVisibility(View.VISIBLE);
        ToastUtil.showToast(activity, R.string.heart_measure_failed);
        // One second later the activity's handler gets message 0; if that handler is a
        // HeartRateDialogHandler, this reopens the measurement prompt.
        activity.handler.sendEmptyMessageDelayed(0, 1000);
        break;
      default:
        break;
    }
  }
}
