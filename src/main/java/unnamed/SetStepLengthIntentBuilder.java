package unnamed;

import android.content.Context;

import com.lorsarex.sports.ui.activity.settings.calibrate.SetStepLengthMainActivity_;

/**
 * 步长校准页面跳转意图构建器
 */
public final class SetStepLengthIntentBuilder extends ActivityIntentBuilder<SetStepLengthIntentBuilder> {

    public SetStepLengthIntentBuilder(Context context) {
        super(context, SetStepLengthMainActivity_.class);
    }
}
