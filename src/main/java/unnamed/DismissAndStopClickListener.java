/*
 * Click handler for the GPS dialog rather than the confirm dialog. It dismisses that dialog and
 * then lets the activity react through onGpsDialogDismissed.
 */
package unnamed;

import android.view.View;

import com.lorsarex.sports.ui.activity.exercise.ExerciseActivity;

public final class DismissAndStopClickListener implements android.view.View.OnClickListener {
    final ExerciseActivity activity;

    public DismissAndStopClickListener(ExerciseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        ExerciseActivity.getGpsDialog(activity).dismiss();
        ExerciseActivity.onGpsDialogDismissed(activity);
    }
}
