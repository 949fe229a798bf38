package unnamed;

import android.view.View;

/**
 * 计划目标设置界面的返回按钮.
 */
public final class PlanTargetBackClickListener implements View.OnClickListener {

    final ExerciseGoalDialog activity;

    public PlanTargetBackClickListener(ExerciseGoalDialog activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.onBackPressed();
    }
}
