package unnamed;

import android.support.v4.view.ViewPager;

import com.lorsarex.sports.R;
import com.lorsarex.sports.ui.activity.plan.NewPlanDetailsActivity;

/**
 * 计划详情翻页：第 0 页介绍、第 1 页日程，选中的标签显示为橙色.
 */
public final class PageChangeListener implements OnPageChangeListener {

    final NewPlanDetailsActivity activity;

    public PageChangeListener(NewPlanDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPageSelected(int position) {
        int orange = NewPlanDetailsActivity.getColor(activity, R.color.orange);
        int black = NewPlanDetailsActivity.getColor(activity, R.color.black_dark);
        activity.introText.setTextColor(position == 0 ? orange : black);
        activity.scheduleText.setTextColor(position == 1 ? orange : black);
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
        if (state == ViewPager.SCROLL_STATE_IDLE) {
            onPageSelected(activity.planPager.getCurrentItem());
        }
    }
}
