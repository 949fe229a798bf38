/*
 * Reacts to the sliding drawer opening by showing the up arrow and scrolling the map camera by the
 * negated scroll offset.
 */
package unnamed;

import android.widget.SlidingDrawer;

import com.amap.api.maps.CameraUpdateFactory;
import com.lorsarex.sports.R;
import com.lorsarex.sports.ui.activity.exercise.ExerciseActivity;

public final class DrawerOpenListener implements SlidingDrawer.OnDrawerOpenListener {
    final ExerciseActivity activity;

    public DrawerOpenListener(ExerciseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDrawerOpened() {
        ExerciseActivity.getDrawerArrow(activity).setImageResource(R.drawable.ic_arrow_round_top);
        // Same null guard as on close: without a map helper, only the icon changes.
        if (ExerciseActivity.getMapHelper(activity) != null) {
            // Negative offset here and positive on close, so the pair cancels out. Handler message
            // 8 applies this same negative scroll.
            ExerciseActivity.getMapHelper(activity).animateCamera(CameraUpdateFactory.scrollBy(0.0F, -ExerciseActivity.getScrollOffset(activity)));
        }
    }
}
