/*
 * Click handler for the goal setting page: a click on the attached back view finishes that
 * activity.
 */
package unnamed;

import android.view.View;

import com.lorsarex.sports.ui.activity.information.GoalInfoActivity;

/**
 * 设置目标页面返回按钮事件监听函数.
 */
public final class GoalInfoFinishListener implements View.OnClickListener {

    /** 页面的引用. */
    final GoalInfoActivity activity;

    /**
     * 返回按钮事件监听函数的默认构造函数.
     *
     * @param insActivity 页面的引用
     */
    public GoalInfoFinishListener(final GoalInfoActivity insActivity) {
        this.activity = insActivity;
    }

    @Override
    public final void onClick(final View v) {
        activity.finish();
    }

}
