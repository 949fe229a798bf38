package unnamed;

import android.view.View;

import com.lorsarex.sports.ui.activity.settings.SetUserHeightActivity;

/**
 * 标题栏返回: 关闭身高页面
 */
public final class HeightTitleBackListener implements View.OnClickListener {

    final SetUserHeightActivity activity;

    public HeightTitleBackListener(SetUserHeightActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.finish();
    }
}
