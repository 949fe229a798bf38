package unnamed;

import android.view.View;

import com.lorsarex.sports.ui.activity.exercise.ExerciseDetailsActivity;

/**
 * 关闭第一次运动后的分享提示.
 */
public final class ShareCloseClickListener implements View.OnClickListener {

    final ExerciseDetailsActivity activity;

    public ShareCloseClickListener(ExerciseDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        ExerciseDetailsActivity.getSharePopup(activity).setVisibility(View.GONE);
    }
}
