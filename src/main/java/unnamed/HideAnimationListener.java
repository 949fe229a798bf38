/*
 * Makes the send button visible as a hide animation starts, so the animation can be seen, and sets
 * it to GONE when the animation ends.
 */
package unnamed;

import android.view.View;
import android.view.animation.Animation;

import com.lorsarex.sports.ui.activity.group.dynamics.GroupDynamicsListActivity;

public final class HideAnimationListener implements Animation.AnimationListener {

    final GroupDynamicsListActivity activity;

    public HideAnimationListener(GroupDynamicsListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAnimationStart(Animation animation) {
        // 初始的时候肯定是可见的状态
        GroupDynamicsListActivity.getSendButton(activity).setVisibility(View.VISIBLE);
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    /**
     * GONE rather than INVISIBLE also frees the button's space in the layout.
     */
    @Override
    public final void onAnimationEnd(Animation animation) {
        // 动画结束后，设置为隐藏状态
        GroupDynamicsListActivity.getSendButton(activity).setVisibility(View.GONE);
    }
}
