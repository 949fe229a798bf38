/*
 * Click handler for the activity's confirm dialog. It dismisses the dialog and then hides the
 * recording panel, leaving the exercise itself untouched.
 */
package unnamed;

import android.view.View;

import com.lorsarex.sports.ui.activity.exercise.ExerciseActivity;

public final class DialogCancelClickListener implements android.view.View.OnClickListener {
    final ExerciseActivity activity;

    public DialogCancelClickListener(ExerciseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        ExerciseActivity.getConfirmDialog(activity).dismiss();
        ExerciseActivity.setRecordingPanelVisible(activity, false);
    }
}
