/*
 * Reacts to the sliding drawer closing by swapping its arrow icon to the down arrow and scrolling
 * the map camera vertically by the activity's scroll offset.
 */
package unnamed;

import android.widget.SlidingDrawer;

import com.amap.api.maps.CameraUpdateFactory;
import com.lorsarex.sports.R;
import com.lorsarex.sports.ui.activity.exercise.ExerciseActivity;

public final class DrawerCloseListener implements SlidingDrawer.OnDrawerCloseListener {
    final ExerciseActivity activity;

    public DrawerCloseListener(ExerciseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDrawerClosed() {
        ExerciseActivity.getDrawerArrow(activity).setImageResource(R.drawable.ic_arrow_round_down);
        // The map helper may be null; the camera step is then skipped while the arrow still
        // updates.
        if (ExerciseActivity.getMapHelper(activity) != null) {
            // Scrolls by the positive offset, opposite to the open listener, so an open followed
            // by a close nets zero vertical scroll.
            ExerciseActivity.getMapHelper(activity).animateCamera(CameraUpdateFactory.scrollBy(0.0F, ExerciseActivity.getScrollOffset(activity)));
        }
    }
}
