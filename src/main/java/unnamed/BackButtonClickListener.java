package unnamed;

import android.view.View;

import com.lorsarex.sports.ui.activity.exercise.ExerciseDetailsActivity;

/**
 * 运动详情的返回按钮：与系统返回键相同，回到首页这条记录的日期.
 */
public final class BackButtonClickListener implements View.OnClickListener {

    final ExerciseDetailsActivity activity;

    public BackButtonClickListener(ExerciseDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.onBackPressed();
    }
}
