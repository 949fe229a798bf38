package unnamed;

import android.view.View;

import com.lorsarex.sports.ui.activity.settings.SetUserBirthdayActivity;

/**
 * 标题栏返回: 关闭生日页面
 */
public final class BirthdayTitleBackListener implements View.OnClickListener {

    final SetUserBirthdayActivity activity;

    public BirthdayTitleBackListener(SetUserBirthdayActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.finish();
    }
}
