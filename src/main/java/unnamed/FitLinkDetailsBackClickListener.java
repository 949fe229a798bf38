package unnamed;

import android.view.View;

import com.lorsarex.sports.ui.activity.exercise.FitLinkDetailsActivity;

/**
 * Click listener that sends the details activity back.
 */
public final class FitLinkDetailsBackClickListener implements View.OnClickListener {

    /** The activity. */
    final FitLinkDetailsActivity activity;
    
    /**
     * Instantiates a new fit link details back click listener.
     *
     * @param activity the activity
     */
    public FitLinkDetailsBackClickListener(FitLinkDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // Leaves through the activity's goBack rather than finish.
        this.activity.goBack();
    }

}
