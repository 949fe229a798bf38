/*
 * Click handler that dismisses the confirm dialog and hides the recording panel. It performs
 * exactly the same two calls as the cancel listener.
 */
package unnamed;

import android.view.View;

import com.lorsarex.sports.ui.activity.exercise.ExerciseActivity;

public final class DialogHideClickListener implements android.view.View.OnClickListener {
    final ExerciseActivity activity;

    public DialogHideClickListener(ExerciseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        ExerciseActivity.getConfirmDialog(activity).dismiss();
        ExerciseActivity.setRecordingPanelVisible(activity, false);
    }
}
