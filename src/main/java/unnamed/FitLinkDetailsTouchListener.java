/*
 * Handles touches on the details chart. A press inside the selected entry opens the heart rate
 * detail screen with that entry's device code, start and end time, plus the day's data. Any other
 * press, and every move, selects the entry under the finger and refreshes the child data. The
 * parent is kept from intercepting from press to release, and every event is consumed.
 */
package unnamed;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import com.lorsarex.sports.model.sport.SportMinData;
import com.lorsarex.sports.ui.activity.exercise.FitLinkDetailsActivity;
import com.lorsarex.sports.ui.activity.exercise.FitlinkExeHeartRateDetailActivity_;

/**
 * Touch listener for the details chart; opens the heart rate detail of the
 * selected entry.
 */
public final class FitLinkDetailsTouchListener implements View.OnTouchListener {
    
    /** The activity. */
    final FitLinkDetailsActivity activity;

    /**
     * Instantiates a new fit link details touch listener.
     *
     * @param activity the activity
     */
    public FitLinkDetailsTouchListener(FitLinkDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            // Stops a scrolling parent from taking over the gesture while the finger is on the
            // chart; released on ACTION_UP.
            FitLinkDetailsActivity.getChartView(this.activity).getParent().requestDisallowInterceptTouchEvent(true);
            if(FitLinkDetailsActivity.getChartView(this.activity).isValidTouch(event, FitLinkDetailsActivity.getSelectedIndex(this.activity))) {
                Intent intent = FitlinkExeHeartRateDetailActivity_.intent(this.activity).intent;
                SportMinData data = FitLinkDetailsActivity.getSportMinData(activity, FitLinkDetailsActivity.getSelectedIndex(this.activity));
                // With no data for the index nothing starts, yet the break below still skips the
                // move handling.
                if(data != null) {
                    intent.putExtra("DEVICE_CODE", data.deviceCode);
                    intent.putExtra("START_TIME", data.startTime);
                    intent.putExtra("END_TIME", data.endTime);
                    intent.putExtra("FITLINK_DATA_IN_DAY", FitLinkDetailsActivity.getDayData(activity));
                    this.activity.startActivity(intent);
                }
                // A press inside the selected entry never reaches the move case, whether or not a
                // screen was opened.
                break;
            }
            // touch outside the selected entry: handle like a move
        case MotionEvent.ACTION_MOVE:
            FitLinkDetailsActivity.getChartView(this.activity).selectByTouch(event);
            FitLinkDetailsActivity.showChildData(this.activity, FitLinkDetailsActivity.getChartView(this.activity).getUpdatedChildIdx());
            break;
        case MotionEvent.ACTION_UP:
            FitLinkDetailsActivity.getChartView(this.activity).getParent().requestDisallowInterceptTouchEvent(false);
            break;
        default:
            break;
        }
        // Returning true consumes every event, so the chart keeps receiving the rest of the
        // gesture.
        return true;
    }
}
