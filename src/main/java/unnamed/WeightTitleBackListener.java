package unnamed;

import android.view.View;

import com.lorsarex.sports.ui.activity.settings.SetUserWeightActivity;

/**
 * 标题栏返回: 关闭体重页面
 */
public final class WeightTitleBackListener implements View.OnClickListener {

    final SetUserWeightActivity activity;

    public WeightTitleBackListener(SetUserWeightActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.finish();
    }
}
