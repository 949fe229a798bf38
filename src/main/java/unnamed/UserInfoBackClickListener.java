/*
 * Closes the user information screen when its back button is clicked, without any save step.
 */
package unnamed;

import android.view.View;

import com.lorsarex.sports.ui.activity.settings.UserInfomationActivity;

/**
 * 返回按钮事件侦听.
 */
public final class UserInfoBackClickListener implements View.OnClickListener {

    final UserInfomationActivity activity;

    public UserInfoBackClickListener(UserInfomationActivity userInfomationActivity) {
        activity = userInfomationActivity;
    }

    @Override
    public final void onClick(View v) {
        activity.finish();
    }

}
