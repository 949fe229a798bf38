/*
 * Click handler for the measurement prompt's cancel button: it cancels the activity's stored
 * dialog and finishes the heart-rate activity, leaving the screen without measuring.
 */
package unnamed;

import android.view.View;

import com.lorsarex.sports.ui.activity.heart.HeartRateActivity;

/**
 * @title：CancelFinishListener
 * @description: 取消按钮监听事件
 */
final class HeartRateCancelFinishListener implements View.OnClickListener {

    /**
     * activity
     */
    final HeartRateActivity activity;

    HeartRateCancelFinishListener(HeartRateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // 关闭对话框
        activity.dialog.cancel();
        // 关闭界面
        activity.finish();
    }
}
