package unnamed;

import android.widget.SlidingDrawer;

import com.amap.api.maps.CameraUpdateFactory;
import com.lorsarex.sports.R;
import com.lorsarex.sports.ui.activity.exercise.ExerciseDetailsActivity;

/**
 * 运动详情的数据抽屉打开：地图上移，轨迹留在可见部分.
 */
public final class ExerciseDetailsDrawerOpenListener implements SlidingDrawer.OnDrawerOpenListener {

    final ExerciseDetailsActivity activity;

    public ExerciseDetailsDrawerOpenListener(ExerciseDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDrawerOpened() {
        ExerciseDetailsActivity.getHandleButton(activity).setImageResource(R.drawable.ic_arrow_round_top);
        ExerciseDetailsActivity.animateCameraBy(activity,
                CameraUpdateFactory.scrollBy(0.0F, -ExerciseDetailsActivity.getDrawerOffset(activity) / 2.0F));
    }
}
