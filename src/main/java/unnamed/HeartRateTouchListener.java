/*
 * Handles touches on an ExerciseDayCard's calories chart. A press inside the selected entry that
 * has data opens the heart rate detail screen with that entry's device code and times plus the
 * day's data. Any other press, and every move, selects by touch position and refreshes the child
 * data. Parent interception is blocked from press to release, and every event is consumed.
 */
package unnamed;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import com.lorsarex.sports.model.sport.SportMinData;
import com.lorsarex.sports.ui.activity.exercise.FitlinkExeHeartRateDetailActivity_;

/**
 * Touch listener for the day card's chart; opens the heart rate detail of the
 * selected entry.
 */
final class HeartRateTouchListener implements View.OnTouchListener {
    
	/** The host. */
	final ExerciseDayCard host;

    /**
     * Instantiates a new heart rate touch listener.
     *
     * @param host the host
     */
    HeartRateTouchListener(ExerciseDayCard host) {
        this.host = host;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            // Keeps a scrolling parent from stealing the gesture until ACTION_UP releases it.
            this.host.caloriesChart.getParent().requestDisallowInterceptTouchEvent(true);
            if (this.host.caloriesChart.isValidTouch(event, this.host.selectedIndex)) {
                Intent intent = FitlinkExeHeartRateDetailActivity_.intent(this.host.activity).intent;
                SportMinData data = this.host.getMinData(this.host.selectedIndex);
                if (data != null) {
                    intent.putExtra("DEVICE_CODE", data.deviceCode);
                    intent.putExtra("START_TIME", data.startTime);
                    intent.putExtra("END_TIME", data.endTime);
                    intent.putExtra("FITLINK_DATA_IN_DAY", host.todayData);
                    host.activity.startActivity(intent);
                    // The break sits inside the data check, so a valid press with no data falls
                    // through and is treated as a move.
                    break;
                }
            }
            // no detail opened: handle like a move
        case MotionEvent.ACTION_MOVE:
            this.host.caloriesChart.selectByTouch(event);
            this.host.showChildData(this.host.caloriesChart.getUpdatedChildIdx());
            break;
        case MotionEvent.ACTION_UP:
            this.host.caloriesChart.getParent().requestDisallowInterceptTouchEvent(false);
            break;
        default:
            break;
        }
        // Consuming every event keeps the rest of the gesture on this chart.
        return true;
    }
}
