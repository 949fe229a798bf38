package unnamed;

import android.view.View;

import com.lorsarex.sports.ui.activity.exercise.FitLinkDetailsActivity;

/**
 * Finishes the details activity on click.
 */
public final class FitLinkDetailsCloseListener implements View.OnClickListener {
    
    /** The activity. */
    final FitLinkDetailsActivity activity;

    /**
     * Instantiates a new fit link details close listener.
     *
     * @param activity the activity
     */
    public FitLinkDetailsCloseListener(FitLinkDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // Closes the activity directly with finish instead of goBack.
        this.activity.finish();
    }

}
