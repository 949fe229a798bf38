/*
 * Click handler that dismisses the confirm dialog and then asks the activity to try to start
 * logging. Whether logging actually begins is decided inside tryStartLogging.
 */
package unnamed;

import android.view.View;

import com.lorsarex.sports.ui.activity.exercise.ExerciseActivity;

public final class DialogDismissAndStartClickListener implements android.view.View.OnClickListener {
    final ExerciseActivity activity;

    public DialogDismissAndStartClickListener(ExerciseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        ExerciseActivity.getConfirmDialog(activity).dismiss();
        ExerciseActivity.tryStartLogging(activity);
    }
}
