/*
 * Runnable that shows the activity's recording panel, the reverse of what the cancel and hide
 * dialog listeners do.
 */
package unnamed;

import com.lorsarex.sports.ui.activity.exercise.ExerciseActivity;

public final class ViewShowRunnable implements Runnable {
    final ExerciseActivity activity;

    public ViewShowRunnable(ExerciseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        ExerciseActivity.setRecordingPanelVisible(activity, true);
    }
}
