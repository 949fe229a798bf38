package unnamed;

import android.view.MotionEvent;

import com.amap.api.maps.AMap;
import com.lorsarex.sports.ui.activity.exercise.ExerciseDetailsActivity;

/**
 * 触摸运动详情的地图时收起分享图标.
 */
public final class MapTouchListener implements AMap.OnMapTouchListener {

    final ExerciseDetailsActivity activity;

    public MapTouchListener(ExerciseDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onTouch(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            activity.hideShareIcons();
        }
    }
}
