package unnamed;

import android.view.View;

import com.lorsarex.sports.ui.activity.exercise.ExerciseTypeActivity;

/**
 * Finishes the exercise type activity on click.
 */
public final class ExerciseTypeFinishListener implements View.OnClickListener {
    
	/** The activity. */
	final ExerciseTypeActivity activity;

    /**
     * Instantiates a new exercise type finish listener.
     *
     * @param activity the activity
     */
    public ExerciseTypeFinishListener(ExerciseTypeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // Closes the activity without returning any result.
        this.activity.finish();
    }
}
