/*
 * Animation listener for the user info page that hides the picker panel once the animation ends;
 * the start and repeat callbacks do nothing.
 */
package unnamed;

import android.view.View;
import android.view.animation.Animation;

import com.lorsarex.sports.ui.activity.information.InformationActivity;

/**
 * 用户信息页面Animation类的内部类的事件监听函数.
 */
public final class InformationAnimationListener implements Animation.AnimationListener {

    /** 用户信息页面的引用. */
    final InformationActivity activity;

    /**
     * 默认构造函数.
     *
     * @param insActivity 用户信息页面的引用
     */
    public InformationAnimationListener(final InformationActivity insActivity) {
        this.activity = insActivity;
    }


    @Override
    public final void onAnimationStart(final Animation animation) { }

    @Override
    public final void onAnimationEnd(final Animation animation) {
        // GONE rather than INVISIBLE, so the hidden panel takes no layout space after the
        // animation.
        InformationActivity.getPickerPanel(activity).setVisibility(View.GONE);
    }

    @Override
    public final void onAnimationRepeat(final Animation animation) { }

}
