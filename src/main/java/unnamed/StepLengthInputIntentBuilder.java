package unnamed;

import android.content.Context;

import com.lorsarex.sports.ui.activity.settings.calibrate.StepLengthInputActivity_;

/**
 * 步长输入页面跳转意图构建器
 */
public final class StepLengthInputIntentBuilder extends ActivityIntentBuilder<StepLengthInputIntentBuilder> {

    public StepLengthInputIntentBuilder(Context context) {
        super(context, StepLengthInputActivity_.class);
    }

    /** true 走路步长, false 跑步步长 */
    public StepLengthInputIntentBuilder isWalk(boolean isWalk) {
        intent.putExtra(StepLengthInputActivity.IS_WALK_EXTRA, isWalk);
        return this;
    }
}
