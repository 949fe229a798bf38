package unnamed;

import android.support.v4.view.ViewPager;

import com.lorsarex.sports.R;
import com.lorsarex.sports.ui.activity.plan.PlanMainFragment;

/**
 * 计划首页翻页时选中对应的标签：0 日程，1 新计划，2 我的计划.
 */
public final class PlanMainPageChangeListener implements ViewPager.OnPageChangeListener {

    final PlanMainFragment fragment;

    public PlanMainPageChangeListener(PlanMainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onPageSelected(int position) {
        int tab;
        if (position == 0) {
            tab = R.id.txtSchedule;
        } else if (position == 1) {
            tab = R.id.txtNewPlan;
        } else {
            tab = R.id.txtMyPlan;
        }
        PlanMainFragment.selectTab(fragment, tab);
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }
}
