/*
 * Click handler for the completion button on the heart-rate screen; it only finishes the activity,
 * setting no result.
 */
package unnamed;

import android.view.View;

import com.lorsarex.sports.ui.activity.heart.HeartRateActivity;

/**
 * @title：FinishListener
 * @description: 完成按钮事件
 */
public final class HeartRateFinishListener implements View.OnClickListener {

    /**
     * activity
     */
    final HeartRateActivity activity;

    public HeartRateFinishListener(HeartRateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // 完成按钮单击事件
        activity.finish();
    }
}
