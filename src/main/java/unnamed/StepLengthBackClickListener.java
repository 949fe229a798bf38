/*
 * Closes the step length screen when its back button is clicked, without any save step.
 */
package unnamed;

import android.view.View;

/**
 * 返回按钮单击事件监听类.
 */
public final class StepLengthBackClickListener implements View.OnClickListener {

    final StepLengthActivity activity;

    public StepLengthBackClickListener(StepLengthActivity stepLenActivity) {
        activity = stepLenActivity;
    }

    @Override
    public final void onClick(View v) {
        activity.finish();
    }

}
