/*
 * Hides the date selection layout of the user information screen once its exit animation has
 * finished.
 */
package unnamed;

import android.view.View;
import android.view.animation.Animation;

import com.lorsarex.sports.ui.activity.settings.UserInfomationActivity;

/**
 * 动画的转场侦听.
 */
public final class HideViewAnimationListener implements Animation.AnimationListener {

    final UserInfomationActivity activity;

    public HideViewAnimationListener(UserInfomationActivity userInfomationActivity) {
        activity = userInfomationActivity;
    }

    @Override
    public final void onAnimationStart(Animation animIn) {
    }

    @Override
    public final void onAnimationEnd(Animation animIn) {
        // GONE is applied only at the end, so the layout stays visible while it animates out and
        // then takes no space.
        UserInfomationActivity.getSelectDateLayout(activity).setVisibility(View.GONE);
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {

    }
}
