package unnamed;

import com.lorsarex.sports.ui.activity.settings.SetUserWeightActivity;

/**
 * 体重刻度尺: 记下选中的体重并显示
 */
public final class WeightScrollListener implements GoalValueCallback {

    final SetUserWeightActivity activity;

    public WeightScrollListener(SetUserWeightActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onScroll(int value) {
        SetUserWeightActivity.setWeight(activity, value);
        SetUserWeightActivity.getWeightText(activity).setText(String.valueOf(value));
    }
}
