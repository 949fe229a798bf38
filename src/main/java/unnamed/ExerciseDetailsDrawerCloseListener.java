package unnamed;

import android.widget.SlidingDrawer;

import com.amap.api.maps.CameraUpdateFactory;
import com.lorsarex.sports.R;
import com.lorsarex.sports.ui.activity.exercise.ExerciseDetailsActivity;

/**
 * 运动详情的数据抽屉关闭：地图移回.
 */
public final class ExerciseDetailsDrawerCloseListener implements SlidingDrawer.OnDrawerCloseListener {

    final ExerciseDetailsActivity activity;

    public ExerciseDetailsDrawerCloseListener(ExerciseDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDrawerClosed() {
        ExerciseDetailsActivity.getHandleButton(activity).setImageResource(R.drawable.ic_arrow_round_down);
        ExerciseDetailsActivity.animateCameraBy(activity,
                CameraUpdateFactory.scrollBy(0.0F, ExerciseDetailsActivity.getDrawerOffset(activity) / 2.0F));
    }
}
