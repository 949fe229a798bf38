/*
 * Click handler that dismisses the confirm dialog and then calls the activity's finishExercise
 * routine. These are the same two steps, in the same order, as the reset listener.
 */
package unnamed;

import android.view.View;

import com.lorsarex.sports.ui.activity.exercise.ExerciseActivity;

public final class DialogDismissAndStopClickListener implements android.view.View.OnClickListener {
     final ExerciseActivity activity;

    public DialogDismissAndStopClickListener(ExerciseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        ExerciseActivity.getConfirmDialog(activity).dismiss();
        ExerciseActivity.finishExercise(activity);
    }
}
