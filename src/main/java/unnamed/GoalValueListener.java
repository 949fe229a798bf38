/*
 * Forwards each scrolled goal value from the picker callback to the goal page, which keeps it as
 * the current value; no range check is done here.
 */
package unnamed;

import com.lorsarex.sports.ui.activity.information.GoalInfoActivity;

/**
 * 设置目标页面目标值选择监听.
 */
public final class GoalValueListener implements GoalValueCallback  {

    /** 页面的引用. */
    final GoalInfoActivity activity;

    /**
     * 目标值选择监听的默认构造函数.
     *
     * @param insActivity 页面的引用
     */
    public GoalValueListener(final GoalInfoActivity insActivity) {
        this.activity = insActivity;
    }

    @Override
    public final void onScroll(final int value) {
        GoalInfoActivity.setCurrentValue(activity, value);
    }

}
