/*
 * Makes the send button visible as soon as a show animation starts, so the animation can be seen,
 * and leaves it visible afterwards. Repeats and the end need no action.
 */
package unnamed;

import android.view.View;
import android.view.animation.Animation;

import com.lorsarex.sports.ui.activity.group.dynamics.GroupDynamicsListActivity;

public final class ShowAnimationListener implements Animation.AnimationListener {

    final GroupDynamicsListActivity activity;

    public ShowAnimationListener(GroupDynamicsListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAnimationStart(Animation animation) {
        // 动画刚开始的时候，设置可见
        GroupDynamicsListActivity.getSendButton(activity).setVisibility(View.VISIBLE);
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        // 开始动画结束后，不需要做任何动作
    }
}
