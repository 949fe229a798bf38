/*
 * Click handler for the measurement prompt's start button: it cancels the activity's stored dialog
 * and then begins measuring through HeartRateActivity.startMeasure.
 */
package unnamed;

import android.view.View;

import com.lorsarex.sports.ui.activity.heart.HeartRateActivity;

/**
 * @title：CancelListener
 * @description: 开始按钮监听事件
 */
final class HeartRateCancelListener implements View.OnClickListener {

    /**
     * activity
     */
    final HeartRateActivity activity;

    HeartRateCancelListener(HeartRateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // 关闭对话框并开始测量
        activity.dialog.cancel();
        // The dialog is cancelled first so it is gone before measurement starts.
        HeartRateActivity.startMeasure(activity);
    }
}
