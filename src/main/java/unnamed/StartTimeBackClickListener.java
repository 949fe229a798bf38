package unnamed;

import android.view.View;

/**
 * 计划开始时间界面的返回按钮.
 */
public final class StartTimeBackClickListener implements View.OnClickListener {

    final BasePlanStartTimeActivity activity;

    public StartTimeBackClickListener(BasePlanStartTimeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.onBackPressed();
    }
}
