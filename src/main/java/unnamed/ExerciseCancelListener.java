/*
 * Cancel listener for the logout warning shown during recording: it starts the exercise activity
 * from the given activity and then finishes that activity.
 */
package unnamed;

import android.view.View;

import com.lorsarex.sports.ui.activity.exercise.ExerciseActivity_;

/**
 * 运动取消监听
 */
final class ExerciseCancelListener implements View.OnClickListener {

    /**
     * 运动页面
     */
    final SportsBaseActivity activity;

    ExerciseCancelListener(SportsBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // 返回运动页面
        ExerciseActivity_.intent(activity).start();
        activity.finish();
    }
}
