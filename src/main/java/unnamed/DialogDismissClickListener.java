/*
 * Click handler that only dismisses the activity's confirm dialog, leaving every other part of the
 * activity's state as it was.
 */
package unnamed;

import android.view.View;

import com.lorsarex.sports.ui.activity.exercise.ExerciseActivity;

public final class DialogDismissClickListener implements android.view.View.OnClickListener {
    final ExerciseActivity activity;

    public DialogDismissClickListener(ExerciseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        ExerciseActivity.getConfirmDialog(activity).dismiss();
    }
}
