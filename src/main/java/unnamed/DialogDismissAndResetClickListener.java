/*
 * Click handler that dismisses the activity's confirm dialog and then hands control to the
 * activity's finishExercise routine. The order means the dialog is gone before the exercise ends.
 */
package unnamed;

import android.view.View;

import com.lorsarex.sports.ui.activity.exercise.ExerciseActivity;

public final class DialogDismissAndResetClickListener implements android.view.View.OnClickListener {
    final ExerciseActivity activity;

    public DialogDismissAndResetClickListener(ExerciseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        ExerciseActivity.getConfirmDialog(activity).dismiss();
        ExerciseActivity.finishExercise(activity);
    }
}
